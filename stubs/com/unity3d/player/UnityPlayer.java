/*
 * Stand-in for Unity's engine player (com.unity3d.player.UnityPlayer), which is not part of this
 * project. It draws nothing and runs no game: UnitySendMessage only logs the message under the tag
 * "Unity" as "<gameObject>.<method>(<message>)", so a run or a test can read what the Java side
 * sent to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
