/*
 * Runs the app's start-up the way a launcher and a user would, printing each screen's visible text
 * and the messages sent to Unity, so the flow can be watched from the console. The SDK's server is
 * started first. Next, the launch intent from the package manager starts PermissionsActivity. If a
 * ConfirmDialog follows, the storage request is accepted and granted, then the launcher is paused
 * and resumed so it checks again. Whatever the launcher starts last is built as MainActivity, and
 * its screen and the Unity log are printed.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvifen.lib.ConfirmDialog;
import com.obvifen.platform.PlatformConfig;

import example.service.sdk.SdkServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the app (README): Android's part is played by Robolectric. The launcher activity
 * is started as the home screen would start it; the storage request is answered "allow" as a user
 * would; then the game activity comes up. The SDK's server stand-in is started first. What each screen shows and what went to Unity is printed.
 */
@RunWith(AppTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The port the SDK's server listens on is printed so that requests in the console output
        // can be matched to it.
        System.out.println("Server stand-in on port " + SdkServer.start(PlatformConfig.LoginKey));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The intent comes from the package manager, so the activity declared as launcher in the
        // manifest is the one started.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PermissionsActivity> launched = Robolectric.buildActivity(PermissionsActivity.class, launcher).setup();
        PermissionsActivity permissions = launched.get();
        show(permissions);
        // Looper time is moved forward 600 ms so that a delayed start of the confirm dialog has
        // been posted before the started queue is read.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        Intent next = shadowOf(app).getNextStartedActivity();
        // The dialog only appears when storage is not yet granted; with it already granted, the
        // launcher's first start is the game itself.
        if (next != null && ConfirmDialog.class.getName().equals(next.getComponent().getClassName())) {
            ConfirmDialog confirm = Robolectric.buildActivity(ConfirmDialog.class, next).setup().get();
            show(confirm);
            System.out.println("-> the user taps the confirm button and allows storage");
            confirm.findViewById(com.obvifen.x3dgame.lib.X3DResUtil.getId(confirm, "x3d_confirm_btn")).performClick();
            // The permission is granted and the result is delivered under request code 555, as the
            // system would after "allow".
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.onRequestPermissionsResult(555, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // Pausing and resuming makes the launcher check the permission again, and it then
            // starts the game.
            launched.pause().resume();
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("PermissionsActivity finishing: " + permissions.isFinishing());
        assertNotNull("the launcher started nothing", next);
        System.out.println("Started: " + next.getComponent().getClassName());
        // MainActivity is built from the launcher's own intent, so it sees any extras the launcher
        // set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main);
        System.out.println("Sent to Unity:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
    }

    public static void show(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first and skips invisible views together with their children. A
     * TextView prints its text, a leaf view with no text prints only its class name, and each
     * child is printed at the same indent, so the output stays flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
