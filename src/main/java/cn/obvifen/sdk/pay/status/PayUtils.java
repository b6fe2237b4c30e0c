package cn.obvifen.sdk.pay.status;

import android.content.Context;

import cn.obvifen.sdk.pay.PayActivity;

/**
 * Messages of the pay screens, and the pay type used last (its page opens first next time).
 */
public class PayUtils {
    /**
     * Both the channel methods use this file and the key "style". Renaming either loses the saved
     * choice.
     */
    private static final String PREFS = "csdkpay";

    /** A toast on the UI thread. */
    public static void showMessage(PayActivity activity, String message) {
        activity.showToastMsg(message);
    }

    /**
     * Same as showMessage.
     */
    public static void showToast(PayActivity activity, String message) {
        showMessage(activity, message);
    }

    /** The pay type used last (1-4), 0 when none was. */
    public static int getSavedChannel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("style", 0);
    }

    public static void recordStyle(Context context, int style) {
        // commit() writes synchronously, so the next read sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("style", style).commit();
    }
}
