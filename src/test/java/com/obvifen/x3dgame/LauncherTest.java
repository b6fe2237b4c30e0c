/*
 * Checks the launcher, PermissionsActivity, and its storage-permission gate. With storage granted,
 * it starts MainActivity and finishes. Without storage it shows a ConfirmDialog that requests the
 * permission with code 555. After a refusal with no rationale due, a ChoiceDialog sends the user
 * to the app's settings page. A ChoiceDialog started from the application context rather than an
 * activity ends the process when cancelled; the test catches that exit with a SecurityManager.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.obvifen.lib.ChoiceDialog;
import com.obvifen.lib.ConfirmDialog;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** G1: the launcher and its storage-permission gate. */
@RunWith(AppTestRunner.class)
public class LauncherTest {

    @Test
    public void grantedStorageGoesStraightToTheGame() {
        // Granting before the launcher starts skips every dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionsActivity launcher = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /**
     * Checks the launcher when storage is not granted: it asks first, then sends the user to the
     * app's settings once the permission has been refused for good.
     */
    @Test
    public void withoutStorageItAsksThenSendsTheUserToSettingsOnceRefusedForGood() {
        ActivityController<PermissionsActivity> c = Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity launcher = c.get();
        // The confirm dialog is started after a delay, so looper time is moved forward 600 ms
        // before the started queue is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent confirmIntent = nextStarted();
        assertEquals(ConfirmDialog.class.getName(), confirmIntent.getComponent().getClassName());
        ConfirmDialog confirm = Robolectric.buildActivity(ConfirmDialog.class, confirmIntent).setup().get();
        assertEquals("存储权限", ((TextView) confirm.findViewById(X3DResUtil.getId(confirm, "x3d_textbox_title"))).getText());
        confirm.findViewById(X3DResUtil.getId(confirm, "x3d_confirm_btn")).performClick();
        // Confirming requests the permission with code 555, and the launcher stays open to wait
        // for the answer.
        assertEquals(555, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertFalse(launcher.isFinishing());

        // "don't ask again": no rationale any more
        launcher.onRequestPermissionsResult(555, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // Pausing and resuming makes the launcher check again; with the permission denied and no
        // rationale due, it shows the ChoiceDialog after the same delay.
        c.pause().resume();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent choiceIntent = nextStarted();
        assertEquals(ChoiceDialog.class.getName(), choiceIntent.getComponent().getClassName());
        ChoiceDialog choice = Robolectric.buildActivity(ChoiceDialog.class, choiceIntent).setup().get();
        assertEquals(app().getString(X3DResUtil.getStringId(app(), "permission.WRITE_EXTERNAL_STORAGE.denied")),
                ((TextView) choice.findViewById(X3DResUtil.getId(choice, "x3d_single_textbox"))).getText().toString());
        // Agreeing opens the settings page for this package and finishes the choice dialog.
        choice.findViewById(X3DResUtil.getId(choice, "x3d_agree_btn")).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.obvifen.x3dgame", settings.getDataString());
        assertTrue(choice.isFinishing());
    }

    /**
     * Checks that cancelling a ChoiceDialog started from the application context, not an activity,
     * ends the process.
     */
    @Test
    public void leavingAChoiceDialogStartedWithoutAnActivityEndsTheProcess() {
        ChoiceDialog.start(app(), () -> { }, "all_items", "text", false);
        ChoiceDialog choice = Robolectric.buildActivity(ChoiceDialog.class, nextStarted()).setup().get();
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying the status, so the test survives
        // and can check it; checkPermission allows everything else, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            choice.findViewById(X3DResUtil.getId(choice, "x3d_cancel_btn")).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is restored even if the click did not exit, so later tests can exit
            // normally.
            System.setSecurityManager(before);
        }
        assertTrue(choice.isFinishing());
    }
}
