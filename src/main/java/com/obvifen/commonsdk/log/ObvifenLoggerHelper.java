/*
 * Writes to Android's log at info, error or debug level; String.valueOf turns a null message into
 * the text "null".
 */
package com.obvifen.commonsdk.log;

import android.util.Log;

/**
 * The common SDK's log.
 */
public class ObvifenLoggerHelper {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
