/*
 * Stand-in for JiGuang JShare (the share service and the WeChat / QQ / Weibo apps are not part of
 * this project). It does only the local part of an image share: an image file that exists is
 * "shared" and completes; a missing file, or a share before init, ends in onError. No app is
 * reached and nothing is sent.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class JShareInterface {
    /** The action code handed to the listener for a share. */
    public static final int ACTION_SHARE = 9;
    private static boolean initialized = false;

    public static void setDebugMode(boolean debug) {
        Log.d("JShare", "debug mode " + debug);
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Every platform has a client here. */
    public static boolean isClientValid(String platformName) {
        return true;
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platformName);
        String path = params.getImagePath();
        if (initialized && params.getShareType() == 2 && path != null && new File(path).isFile()) {
            listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(platform, ACTION_SHARE, 40001,
                    new IllegalArgumentException("no image to share: " + path));
        }
    }
}
