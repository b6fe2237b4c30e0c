package cn.obvifen.sdk.common.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds half up for positive dp: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
