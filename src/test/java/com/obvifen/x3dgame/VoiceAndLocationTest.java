/*
 * Exercises dictation, voice clips and location on the game activity. Dictation and recording
 * results come back as script calls read from GameRule.unity(); playback is watched through the
 * media player shadows; fixes come from the shadow LocationManager and are read back through the
 * activity's latitude and longitude getters. Recording and location are each tried before and
 * after their permission, with request codes 3 and 1.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static com.obvifen.x3dgame.GameRule.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** G9 dictation, G10 voice clips, G11 location. */
@RunWith(AppTestRunner.class)
public class VoiceAndLocationTest {

    @Test
    public void dictationEndsWithTextOrWithAClipOnceAPathIsSet() {
        MainActivity game = startGame().get();
        game.VoiceStart();
        // With no voice path set, stopping ends with the WXVoiceHelper callback and no clip name.
        game.VoiceStop();
        assertTrue(unity().contains("GameMain.WXVoiceHelper_OnVoiceFinish()"));

        File dir = new File(app().getFilesDir(), "voice");
        // Once a path is set and the opencore codec is on, stopping reports a clip named
        // record_android_, digits, .amr, then @0@, and leaves the raw PCM under record/local in
        // that path.
        game.VoiceSetPath(dir.getPath());
        game.SetVoiceUseOpencoreCodec(true);
        game.VoiceStart();
        game.VoiceStop();
        assertTrue(unity().stream().anyMatch(m -> m.matches("GameMain\\.IflytekVoiceHelper_OnVoiceFinish\\(record_android_\\d+\\.amr@0@\\)")));
        assertTrue(new File(dir, "record/local/record_android.pcm").isFile());
    }

    @Test
    public void aClipIsRecordedOnlyWithTheMicrophonePermission() {
        MainActivity game = startGame().get();
        String path = app().getFilesDir().getPath();
        game.startRecord(path);
        // Without the microphone permission, startRecord only requests it, with code 3.
        assertEquals(3, shadowOf(game).getLastRequestedPermission().requestCode);
        // A grant result alone, while the shadow still denies the permission, starts no recording,
        // so no SoundRecorderHelper callback appears.
        game.onRequestPermissionsResult(3, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(unity().toString().contains("SoundRecorderHelper"));

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        game.startRecord(path);
        game.stopRecord();
        // Once the permission is really granted, start and stop report a clip name followed by @0
        // and create record/local under the given path.
        assertTrue(unity().stream().anyMatch(m -> m.matches("GameMain\\.SoundRecorderHelper_OnRecordFinish\\(record_android_\\d+\\.amr@0\\)")));
        assertTrue(new File(path, "record/local").isDirectory());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Declares a one-second clip at that path with no preparation delay, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path + "/clip.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        game.playRecord("clip.amr", path);
        // A second play releases the first player, which ends in END, and starts a new one, which
        // stays STARTED.
        game.playRecord("clip.amr", path);
        ShadowLooper.idleMainLooper();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void locationStartsAfterTheGrantAndReportsEachFix() {
        MainActivity game = startGame().get();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location home = new Location(LocationManager.NETWORK_PROVIDER);
        home.setLatitude(31.23);
        home.setLongitude(121.47);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, home);

        game.startUpdatingLocation();
        // Before the grant no fix is read, so the latitude is still 0.
        assertEquals(0.0, game.getLatitude(), 0);
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        game.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, idling delivers the last known network location.
        ShadowLooper.idleMainLooper();
        assertEquals(31.23, game.getLatitude(), 1e-6);
        assertEquals(121.47, game.getLongitude(), 1e-6);
        // Clearing the pending flag lets the next fix be seen setting it again.
        game.setPendingUpdate(false);
        assertFalse(game.isPendingUpdate());

        Location moved = new Location(LocationManager.NETWORK_PROVIDER);
        moved.setLatitude(31.30);
        moved.setLongitude(121.50);
        shadowOf(lm).simulateLocation(moved);
        ShadowLooper.idleMainLooper();
        assertTrue(game.isPendingUpdate());
        assertEquals(31.30, game.getLatitude(), 1e-6);
        // The move is 0.07 degrees north, about 7.8 km, and 0.03 degrees east, about 2.9 km at 31
        // degrees latitude; together about 8.3 km, inside the 300 m tolerance around 8200.
        assertEquals(8200, game.calcGPSDistance(31.23f, 121.47f, 31.30f, 121.50f), 300);
        game.stopUpdatingLocation();
        // Stopping the updates resets the latitude to 0.
        assertEquals(0.0, game.getLatitude(), 0);
    }
}
