/*
 * Checks the game activity's image features under Robolectric: sharing a saved image through five
 * platform keys, picking a photo from the library, asking for the camera permission before opening
 * the camera, shrinking a JPEG into a box, and adding a screenshot to the gallery. Results are
 * read back as script calls the game sends, through GameRule.unity(), and as intents the shadow
 * activity records. MediaScanner, registered under the media store authority, answers the scan and
 * insert calls that the camera and gallery code make.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static com.obvifen.x3dgame.GameRule.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvifen.x3dgame.lib.ImagePicker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** G7 image share, G8 photos. */
@RunWith(AppTestRunner.class)
public class ShareAndPhotoTest {

    /**
     * Writes a blank 40 by 20 image as a JPEG into the cache directory under the given name and
     * returns the file; the 2:1 shape is what the resize test relies on, and a repeated name
     * overwrites the file.
     */
    private static File image(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void anExistingImageIsSharedToEachPlatformAndAMissingOneIsNot() throws Exception {
        MainActivity game = startGame().get();
        String path = image("shot.jpg").getPath();
        // Each key names one share target; each call with an existing file must give one
        // ImageShare callback.
        for (String key : new String[] {"WechatImageShare", "WechatMomentsImageShare", "QQImageShare",
                "QZoneImageShare", "SinaWeiboImageShare"}) {
            game.CallPlatformFunc(key, path, "");
        }
        // A missing file must give no callback, so the list below holds exactly five entries, in
        // call order.
        game.CallPlatformFunc("QQImageShare", "/no/such/image.jpg", "");
        List<String> shares = unity().stream().filter(m -> m.contains("ImageShare")).toList();
        // Each callback's JSON carries the platform name, so for example QQImageShare yields
        // "data":"QQ".
        assertEquals(List.of("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo").stream()
                .map(p -> "GameMain.CallScriptFunc({\"callback\":\"ImageShare\",\"data\":\"" + p + "\"})").toList(), shares);
    }

    @Test
    public void aPhotoFromTheLibraryIsSavedAndNamedToTheGame() throws Exception {
        MainActivity game = startGame().get();
        // The library choice starts ImagePicker first; building it from that intent makes it start
        // the system picker for a result on the game activity.
        game.TakePhoto("library");
        Intent picker = GameRule.nextStarted();
        Robolectric.buildActivity(ImagePicker.class, picker).setup();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = java.nio.file.Files.readAllBytes(image("library.jpg").toPath());
        // The picked content URI is backed by real JPEG bytes, so the game has something to copy.
        shadowOf(app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        String sent = unity().stream().filter(m -> m.startsWith("GameMain.ImagePicker_OnPickFinish")).findFirst().get();
        // Cuts "GameMain.ImagePicker_OnPickFinish(" and the closing parenthesis, leaving only the
        // saved file name, such as imagepicker_ followed by digits and .jpg.
        String name = sent.substring(sent.indexOf('(') + 1, sent.length() - 1);
        assertTrue(name.matches("imagepicker_\\d+\\.jpg"));
        // The name is joined to getSdcardRootPath() with no separator, so the assert only holds if
        // that path ends in one.
        assertTrue(new File(game.getSdcardRootPath() + name).isFile());

        game.openPhotoLibrary();
        // A cancelled pick still answers the game, but with an empty argument.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(unity().contains("GameMain.ImagePicker_OnPickFinish()"));
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGranted() {
        MainActivity game = startGame().get();
        // With the camera permission denied, openCamera must request it with code 2 instead of
        // starting the capture.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Makes ACTION_IMAGE_CAPTURE resolvable to some activity, as on a device with a camera
        // app.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new android.content.pm.ResolveInfo());
        game.openCamera();
        assertEquals(2, shadowOf(game).getLastRequestedPermission().requestCode);
        // The permission screen is the only activity started so far; no capture intent follows it
        // yet.
        shadowOf(game).getNextStartedActivityForResult(); // the system's permission screen
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // the device's media scanner, which turns the file:// output into a content:// one
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        // Delivering the grant for request code 2 makes the game start the capture for request
        // code 1001.
        game.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
    }

    @Test
    public void aJpegIsResizedIntoTheBoxKeepingItsShape() throws Exception {
        MainActivity game = startGame().get();
        File out = new File(app().getCacheDir(), "small.jpg");
        // The 40 by 20 source fits a 10 by 10 box as 10 by 5: the longer side becomes 10, a factor
        // of 1/4, and the height shrinks by the same factor, which keeps the 2:1 shape.
        assertTrue(game.resizeJpegImage(image("big.jpg").getPath(), out.getPath(), 10, 10, 80));
        Bitmap small = BitmapFactory.decodeFile(out.getPath());
        assertEquals(10, small.getWidth());
        assertEquals(5, small.getHeight());
    }

    @Test
    public void aScreenshotIsAddedToTheGallery() throws Exception {
        MainActivity game = startGame().get();
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        File shot = image("shot_2026.png");
        game.updatePhoto(shot.getPath());
        // Runs anything updatePhoto queued on the main looper, so the toast has been shown before
        // it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("截图已保存到相册中", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The gallery learns of the image through a NEW_PICTURE broadcast whose data is a content
        // URI under the external images table.
        Intent added = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.camera.NEW_PICTURE".equals(i.getAction())).findFirst().get();
        assertTrue(added.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /** Answers MediaStore.scanFile and an image insert as the device's media provider does. */
    static class MediaScanner extends android.content.ContentProvider {
        /**
         * Every call, whatever its method or arguments, answers with one fixed content URI under
         * EXTRA_STREAM.
         */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }
        /**
         * Returning true lets the provider finish creating.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) {
            return Uri.withAppendedPath(u, "9");
        }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
