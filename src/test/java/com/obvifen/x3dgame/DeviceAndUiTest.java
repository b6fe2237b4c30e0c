/*
 * Checks device facts, asset files, HTTP GET replies, small UI helpers and text input as the
 * game's scripts would call them on MainActivity. Each test starts the game through GameRule and
 * then makes its checks in one of two ways: it reads the messages logged to Unity, or it inspects
 * the dialogs, toasts and activity starts that Robolectric records. Work that the game posts to
 * the UI thread only runs when the main looper is idled, so many calls are followed by
 * ShadowLooper.idleMainLooper before anything is checked. onGameThread runs a call on its own
 * thread, as the script engine would, before idling the looper.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static com.obvifen.x3dgame.GameRule.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvifen.x3dgame.lib.Cocos2dxEditBoxDialog;
import com.obvifen.x3dgame.lib.SoftInputDialog;
import com.obvifen.x3dgame.lib.WebViewHelper;
import com.obvifen.x3dgame.lib.X3DResUtil;
import com.obvifen.x3dgame.lib.qdKeyBoardHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** G12 device and files, G13 HTTP GET, G14 small UI, G15 text input. */
@RunWith(AppTestRunner.class)
public class DeviceAndUiTest {

    @Test
    public void deviceFactsAndAssetFilesReachTheGame() throws Exception {
        MainActivity game = startGame().get();
        // The receiver for ACTION_BATTERY_CHANGED only runs once the looper is idled, so the level
        // of 57 can only be read after the next line.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        ShadowLooper.idleMainLooper();
        assertEquals(57, game.GetBatteryLevel());
        // With no network info registered for TYPE_WIFI, isWifiConnected must report false rather
        // than fail.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // a device without Wi-Fi
        assertFalse(game.isWifiConnected());
        // The signal id has to be stable across calls and equal to the OS type string, so it is
        // read once and compared twice.
        String id = game.GetSignalId();
        assertEquals(id, game.getOsType());
        assertEquals(id, game.GetSignalId());
        // Later paths are built as root + "bin/Data/...", which needs the trailing slash.
        assertTrue(game.getSdcardRootPath().endsWith("/"));

        byte[] splash = game.readBytesFromAssets("bin/Data/splash.png");
        // In a PNG file's signature the second byte is 'P', so this shows the asset bytes were
        // read whole and from the start.
        assertEquals('P', splash[1]);
        // The listing of that directory must hold exactly one entry, named "splash.png".
        assertArrayEquals(new String[] {"splash.png"}, game.getPakFiles(game.getSdcardRootPath() + "bin/Data/"));
        // The exported copy must match the asset byte for byte, and the existence check must tell
        // it apart from a path with ".missing" added.
        assertTrue(game.exportResourceFile("bin/Data/splash.png", true));
        File exported = new File(game.getSdcardRootPath() + "bin/Data/splash.png");
        assertArrayEquals(splash, Files.readAllBytes(exported.toPath()));
        assertTrue(game.IsFileExist(exported.getPath()));
        assertFalse(game.IsFileExist(exported.getPath() + ".missing"));
    }

    /**
     * Checks that a GET to a closed port reports an empty body and a GET to a live server reports
     * its body.
     */
    @Test
    public void getRequestsAnswerWithTheBodyAndDeadPortsWithAnEmptyOne() throws Exception {
        MainActivity game = startGame().get();
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notice", ex -> {
            byte[] body = "维护公告\nline2".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        int dead;
        // Binding a socket to port 0 and then closing it gives a port number with nothing
        // listening, so that request fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        try {
            game.DoGetRequest("http://127.0.0.1:" + dead + "/notice");
            game.DoGetRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/notice");
            // The requests finish on other threads; this polls every 50 ms, up to 100 times (about
            // 5 s), until two HttpGetResponse messages have been logged.
            for (int i = 0; i < 100 && unity().stream().filter(m -> m.contains("HttpGetResponse")).count() < 2; i++) {
                Thread.sleep(50);
            }
        } finally {
            // The server is stopped even when the wait or a request throws, so it does not hold
            // its port after the test.
            server.stop(0);
        }
        assertTrue(unity().contains("GameMain.HttpGetResponse()"));
        // The body is sent with a newline between its two lines, and the message reaching Unity
        // has that newline removed.
        assertTrue(unity().contains("GameMain.HttpGetResponse(维护公告line2)"));
    }

    /**
     * Checks the clipboard, the in-game browser, the progress dialog and the update prompt.
     */
    @Test
    public void clipboardBrowserProgressAndUpdatePrompt() throws Exception {
        MainActivity game = startGame().get();
        String[] pasted = {"unset"};
        // Reading an empty clipboard from the script thread returns null and shows a toast; the
        // array lets the lambda store the result.
        onGameThread(() -> pasted[0] = game.getTextFormClipBoard());
        assertNull(pasted[0]);
        assertEquals("剪贴板为空", ShadowToast.getTextOfLatestToast());
        // The copy is posted to the UI thread, so the looper is idled before the text is read
        // back.
        game.copyToClipBoard("邀请码 X3D");
        ShadowLooper.idleMainLooper();
        assertEquals("邀请码 X3D", game.getTextFormClipBoard());

        // OpenBowser starts WebViewHelper with the URL, and the test builds that activity from the
        // recorded intent to check which page the WebView loaded.
        game.OpenBowser("http://news.example/page");
        ShadowLooper.idleMainLooper();
        Intent browse = GameRule.nextStarted();
        WebViewHelper browser = Robolectric.buildActivity(WebViewHelper.class, browse).setup().get();
        WebView web = browser.findViewById(X3DResUtil.getId(browser, "webView"));
        assertEquals("http://news.example/page", shadowOf(web).getLastLoadedUrl());
        // The close button must finish the browser activity.
        browser.findViewById(X3DResUtil.getId(browser, "close")).performClick();
        assertTrue(browser.isFinishing());

        game.showProgress("loading");
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        game.closeProgress();
        assertFalse(progress.isShowing());
        // Showing and closing from the script thread in quick succession must still end with no
        // progress dialog showing once the posted work has run.
        onGameThread(() -> {
            game.showProgress("loading");
            game.closeProgress();
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        game.popUpdateAlertView("新版本", "请更新", "更新", "取消", "http://update.example/apk");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button has to start an activity whose data is the update URL passed in.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://update.example/apk", GameRule.nextStarted().getDataString());
    }

    /** Runs a call of the game's scripts on the game's own thread, then the UI thread's work. */
    private static void onGameThread(Runnable call) throws InterruptedException {
        // join waits until the call has returned, so anything it posted to the main looper is
        // already queued when the looper is idled.
        Thread engine = new Thread(call);
        engine.start();
        engine.join();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks that typed text reaches the game through either input dialog, chosen by the current
     * input method.
     */
    @Test
    public void typedTextReachesTheGameThroughEitherInputDialog() {
        MainActivity game = startGame().get();
        // With this package set as the default input method, showSoftInput opens a
        // SoftInputDialog.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.plain.ime/.Ime");
        game.showSoftInput("", 0, false, false, false, false, "", 0);
        ShadowLooper.idleMainLooper();
        SoftInputDialog soft = (SoftInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(game.qdkeyboardIsActive());
        ((EditText) soft.findViewById(0x3F050001)).setText("hello ");
        assertEquals("hello ", game.qdkeyboardGetText());
        // Closing with back trims the text, so "hello " becomes "hello", and the keyboard then
        // reports itself inactive.
        soft.onBackPressed();
        assertEquals("hello", game.qdkeyboardGetText());
        assertFalse(game.qdkeyboardIsActive());

        // Once SetInputMethod has been given the current input method's package, the same call
        // opens a Cocos2dxEditBoxDialog, and backing out keeps the initial text "名字".
        game.CallPlatformFunc("SetInputMethod", "com.plain.ime", "");
        game.showSoftInput("名字", 0, false, false, false, false, "", 0);
        ShadowLooper.idleMainLooper();
        Cocos2dxEditBoxDialog box = (Cocos2dxEditBoxDialog) ShadowDialog.getLatestDialog();
        box.onBackPressed();
        assertEquals("名字", game.qdkeyboardGetText());
        assertFalse(box.isShowing());
    }
}
