/*
 * Walks the game's own permission chain, run when MainActivity is built without GameRule's
 * pre-granted permissions: storage write, then read, then camera. Each step checks which dialog
 * activity was started, from its intent, and which request code the confirm button used. It then
 * feeds a result back through onRequestPermissionsResult. Whether the rationale is due decides
 * whether a refusal shows the "denied" ConfirmDialog or the ChoiceDialog that leads to settings.
 * PermissionHelper's stored preferences, count_items and all_items, decide whether a resume asks
 * again.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.obvifen.lib.ChoiceDialog;
import com.obvifen.lib.ConfirmDialog;
import com.obvifen.lib.PermissionHelper;
import com.obvifen.x3dgame.lib.X3DResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** G3: the game's own permission chain (storage write -> read -> camera). */
@RunWith(AppTestRunner.class)
public class PermissionChainTest {

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(X3DResUtil.getId(a, id))).getText().toString();
    }

    /**
     * Fails unless the next recorded start is for the given dialog class, then builds that dialog
     * from its intent so its views can be read.
     */
    private static Activity confirmShown(Class<? extends Activity> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void storageThenReadThenCameraAreAskedInTurn() {
        // The activity is built directly rather than through startGame, so no permission is
        // granted and the chain starts at once, with count_items set to "3".
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("3", PermissionHelper.readPreferences(app(), "count_items"));
        Activity storage = confirmShown(ConfirmDialog.class);
        assertEquals("存储权限", text(storage, "x3d_textbox_title"));
        storage.findViewById(X3DResUtil.getId(storage, "x3d_confirm_btn")).performClick();
        // The write-storage confirm requests code 14; the grant for 14 moves on to read storage,
        // which needs no dialog here, and then to the camera, requested with code 11.
        assertEquals(14, shadowOf(game).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(14, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // read storage is asked for without a dialog; the camera comes next, with one
        Activity camera = confirmShown(ConfirmDialog.class);
        assertEquals("相机权限", text(camera, "x3d_textbox_title"));
        camera.findViewById(X3DResUtil.getId(camera, "x3d_confirm_btn")).performClick();
        assertEquals(11, shadowOf(game).getLastRequestedPermission().requestCode);

        // With the rationale due, a camera refusal shows the ConfirmDialog for a denied
        // permission; without it, a ChoiceDialog shows the alert text.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        game.onRequestPermissionsResult(11, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", text(confirmShown(ConfirmDialog.class), "x3d_textbox_title"));

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        game.onRequestPermissionsResult(11, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        Activity choice = confirmShown(ChoiceDialog.class);
        assertEquals(app().getString(X3DResUtil.getStringId(app(), "permission.denied.alert")), text(choice, "x3d_single_textbox"));

        // "don't ask again" ticked, then settings: once the countdown is over, no more asking
        choice.findViewById(X3DResUtil.getId(choice, "x3d_choice_sign")).performClick();
        choice.findViewById(X3DResUtil.getId(choice, "x3d_agree_btn")).performClick();
        assertEquals("NO", PermissionHelper.readPreferences(app(), "all_items"));
        // The starts recorded so far are drained, so that the final null check covers only what
        // the resume causes.
        while (nextStarted() != null) { }
        // With count_items at 0 and all_items "NO", resuming the chain must start nothing.
        PermissionHelper.writePreferences(app(), "count_items", "0");
        PermissionHelper.permissionResumeInit(game);
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
    }

    @Test
    public void readStorageStepShowsItsDialogWhenRationaleIsDue() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted(); // the write-storage dialog of the start-up chain
        // With the rationale for read storage due, asking for its status with true returns DENIED
        // and shows a ConfirmDialog whose button requests code 5.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertEquals(PackageManager.PERMISSION_DENIED,
                PermissionHelper.getPermissionStatus(game, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        Activity read = confirmShown(ConfirmDialog.class);
        assertEquals("读取存储权限", text(read, "x3d_textbox_title"));
        read.findViewById(X3DResUtil.getId(read, "x3d_confirm_btn")).performClick();
        assertEquals(5, shadowOf(game).getLastRequestedPermission().requestCode);
    }
}
