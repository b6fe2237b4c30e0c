/*
 * Writes SDK messages to the Android log: log, debug and print go to Log.d, info to Log.i and
 * error to Log.e, and each overload without a tag uses TAG.
 */
package cn.obvifen.sdk.common.utils;

import android.util.Log;

/**
 * The SDK's log. A null message is logged as "null" (android.util.Log refuses null).
 */
public class Logger {
    private static final String TAG = "ObvifenSdk";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Unlike the other methods, error takes no tag and always logs under TAG.
     */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(TAG, msg);
    }
}
