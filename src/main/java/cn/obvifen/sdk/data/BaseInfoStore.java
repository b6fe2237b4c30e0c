/*
 * Reads values saved in the private "csdkbaseinfo" SharedPreferences file under single-letter
 * keys, through two generic readers and thin per-key wrappers. A string accessor yields "" and the
 * int accessor Integer.MIN_VALUE when the context is null or the key was never written, so callers
 * cannot tell an empty stored value from a missing one. The named accessors near the end only
 * forward to the lettered ones, some through another named accessor.
 */
package cn.obvifen.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取csdkbaseinfo中保存的基础信息.
 */
public class BaseInfoStore {


    public static int appId = 41110;

    public static int loginState = 0;

    public static boolean enabled = false;

    public static String getBaseA(Context context) {


        return getString(context, "a");
    }

    /**
     * Shared by every string getter. The file is opened by name on each call and nothing is cached
     * in this class, so each call reads the current preferences.
     */
    public static String getString(Context context, String key) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdkbaseinfo", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString(key, "");
            }
        }
        return value;
    }

    /**
     * Integer.MIN_VALUE is the unset marker, the same one SessionInfo uses for its int entries; a
     * stored value equal to it reads the same as an absent one.
     */
    public static int getInt(Context context, String key) {
        int value = Integer.MIN_VALUE;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdkbaseinfo", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getInt(key, value);
            }
        }
        return value;
    }

    public static String getBaseB(Context context) {


        return getString(context, "b");
    }

    public static String getBaseC(Context context) {


        return getString(context, "c");
    }

    public static String getBaseD(Context context) {


        return getString(context, "d");
    }

    public static String getBaseE(Context context) {


        return getString(context, "e");
    }

    public static String getBaseF(Context context) {


        return getString(context, "f");
    }

    public static String getBaseG(Context context) {


        return getString(context, "g");
    }

    /**
     * The only int-valued key read in this class, so callers must test for Integer.MIN_VALUE
     * rather than 0 to detect a missing value.
     */
    public static int getBaseH(Context context) {


        return getInt(context, "h");
    }

    public static String getBaseM(Context context) {


        return getString(context, "m");
    }

    public static String getBaseN(Context context) {


        return getString(context, "n");
    }

    public static String getBaseO(Context context) {


        return getString(context, "o");
    }

    public static String getBaseS(Context context) {


        return getString(context, "s");
    }


    // What the game login's base info holds under each key (LoginResponseWrapper keeps it).

    public static String getHotline(Context context) {
        return getBaseA(context);
    }

    public static String getQqNumber(Context context) {
        return getBaseB(context);
    }

    /**
     * Yields the same value as getHotline, key "a"; changing which key getHotline reads changes
     * this accessor too.
     */
    public static String getContactPrimary(Context context) {
        return getHotline(context);
    }

    /**
     * Resolves through getQqNumber to key "b".
     */
    public static String getContactSecondary(Context context) {
        return getQqNumber(context);
    }

    public static String getContactTertiary(Context context) {
        return getBaseC(context);
    }

    public static String getSmsNumber(Context context) {
        return getBaseD(context);
    }

    public static String getSmsContent(Context context) {
        return getBaseE(context);
    }

    public static String getTermsUrl(Context context) {
        return getBaseF(context);
    }

    public static String getBbsUrl(Context context) {
        return getBaseG(context);
    }

    public static String getUserServiceUrl(Context context) {
        return getBaseM(context);
    }

    public static String getGameName(Context context) {
        return getBaseN(context);
    }
}
