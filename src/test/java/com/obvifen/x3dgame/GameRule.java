package com.obvifen.x3dgame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game activity as the launcher leaves it, and reads what was sent to Unity. */
final class GameRule {
    private GameRule() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity with the permissions of its start-up chain already granted. */
    static ActivityController<MainActivity> startGame() {
        // Granted before setup, so start-up doesn't stop at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that start-up posted to the main looper.
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** Every message sent to Unity so far, as "object.method(text)". */
    static List<String> unity() {
        // Idles first, so messages posted but not yet sent are included.
        ShadowLooper.idleMainLooper();
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }

    static Intent nextStarted() {
        // Each call takes the intent off the queue, so a second call returns the next one.
        return shadowOf(app()).getNextStartedActivity();
    }
}
