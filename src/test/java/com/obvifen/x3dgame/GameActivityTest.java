/*
 * Checks MainActivity as host of the game: lifecycle calls forwarded to Unity and to the platform
 * SDK, the back-key exit flow, the CallPlatformFunc key lookup, the illegal-app check and screen
 * brightness. Each test starts the game through GameRule, then drives it directly or through
 * CallPlatformFunc. Results are read from the Unity log, from recorded dialogs, or from the
 * window's attributes and the system settings. PlatformInterfaceDelegation.exit_flag is static and
 * is set by the back-key test, so it is cleared after every test.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static com.obvifen.x3dgame.GameRule.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** G2 hosting the game, G4 the script function bridge, G5 screen brightness. */
@RunWith(AppTestRunner.class)
public class GameActivityTest {

    /**
     * exit_flag is static and would otherwise carry a true left by SetExitFlag into later tests,
     * changing how back is handled.
     */
    @After
    public void resetExitFlag() {
        PlatformInterfaceDelegation.exit_flag = false;
    }

    @Test
    public void lifecycleReachesUnityAndThePlatformSdk() {
        ActivityController<MainActivity> game = startGame();
        List<String> sdk = new ArrayList<>();
        // The SDK object records each callback by name in order, so the whole sequence can be
        // compared with one list.
        PlatformHelper.init(new IQdSDKAbstract() {
            @Override public void _QdonPause() { sdk.add("pause"); }
            @Override public void _QdonStop() { sdk.add("stop"); }
            @Override public void _QdonRestart() { sdk.add("restart"); }
            @Override public void _QdonStart() { sdk.add("start"); }
            @Override public void _QdonResume() { sdk.add("resume"); }
            @Override public void _QdonDestory() { sdk.add("destroy"); }
            @Override public void _Qdexit() { sdk.add("exit"); }
        }, game.get());
        // Each lifecycle step must go to Unity in any order, and to the SDK in exactly this order;
        // restart is followed by a start callback, and destroy is followed by exit.
        game.pause().stop().restart().resume().pause().stop().destroy();
        assertTrue(unity().containsAll(List.of("GameMain.OnStart()", "GameMain.OnResume()", "GameMain.OnPause()",
                "GameMain.OnStop()", "GameMain.OnRestart()")));
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy", "exit"), sdk);
    }

    @Test
    public void backAsksBeforeQuittingUnlessTheScriptTakesTheExit() {
        MainActivity game = startGame().get();
        // Back is consumed and shows a confirm dialog; the negative button must leave the game
        // running.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出游戏？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        // Once the script has set the exit flag, back sends an exit_game callback to the script
        // instead of quitting.
        game.CallPlatformFunc("SetExitFlag", "{\"flag\":true}", "");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(unity().contains("GameMain.CallScriptFunc({\"callback\":\"exit_game\",\"data\":\"\"})"));
    }

    @Test
    public void scriptFunctionsAnswerByKey() {
        MainActivity game = startGame().get();
        // Each key maps to a fixed answer, and an unknown key returns an empty string.
        assertEquals("1622", game.CallPlatformFunc("GetChanelId", "", ""));
        assertEquals("1622", game.CallPlatformFunc("GetDitchId", "", ""));
        assertEquals("1234", game.CallPlatformFunc("GetPlatformId", "", ""));
        assertEquals("1.0", game.CallPlatformFunc("GetVersion", "", ""));
        assertEquals("false", game.CallPlatformFunc("PushServiceIsWork", "", ""));
        assertEquals("true", game.CallPlatformFunc("is_Anti", "", ""));
        assertEquals("success", game.CallPlatformFunc("NicePlayPlayerTask", "{}", ""));
        assertEquals("", game.CallPlatformFunc("NoSuchFunction", "", ""));
        assertEquals(game.GetSignalId(), game.CallPlatformFunc("get_staticdeviceid", "", ""));
        // GetInputMethod returns only the package, the part of the default input method before the
        // '/'.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
        assertEquals("com.example.ime", game.CallPlatformFunc("GetInputMethod", "", ""));
    }

    @Test
    public void aRunningListedAppIsReportedAndBlocksTheGame() {
        MainActivity game = startGame().get();
        // When no listed package is running, nothing is sent to Unity and no dialog is shown.
        game.CallPlatformFunc("CheckIllegalApp", "com.cheat.tool##com.other.tool", "");
        assertFalse(unity().toString().contains("CatchIllegalApp"));
        assertNull(ShadowDialog.getLatestDialog());
        // Only the listed package that is running, the game itself, is reported; the package that
        // is not running must not appear in any message.
        game.CallPlatformFunc("CheckIllegalApp", "com.cheat.tool#com.obvifen.x3dgame", "");
        assertTrue(unity().contains(
                "GameMain.CallScriptFunc({\"callback\":\"CatchIllegalApp\",\"data\":\"com.obvifen.x3dgame\"})"));
        assertFalse(unity().toString().contains("com.cheat.tool"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The blocking dialog must stay up after back is pressed.
        dialog.onBackPressed();
        assertTrue("the cheat dialog can't be dismissed", dialog.isShowing());
    }

    @Test
    public void brightnessIsSetAndRestoredOnTheWindow() {
        MainActivity game = startGame().get();
        // With system brightness at 150, SetLight sets the window to 30/255 and ResetLight
        // restores 150/255 from the system setting.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        game.CallPlatformFunc("SetLight", "", "");
        assertEquals(30 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        game.ResetLight();
        assertEquals(150 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        // SetDefaultLigt answers "yes" and makes "defaultl" (100) the value ResetLight restores,
        // giving 100/255; the brightness mode ends up manual.
        assertEquals("yes", game.CallPlatformFunc("SetDefaultLigt", "{\"lowl\":200,\"defaultl\":100}", ""));
        game.ResetLight();
        assertEquals(100 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }
}
