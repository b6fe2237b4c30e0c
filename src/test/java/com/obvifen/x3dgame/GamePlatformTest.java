/*
 * Checks that the game's platform calls reach the SDK screens and that their results come back to
 * Unity. SdkRule.start runs before each test. started pulls activity intents off Robolectric's
 * recorded queue until it finds the wanted screen, then builds that screen. loginFromTheGame goes
 * through OpenLogin, the one-key button and a wait for the LoginResult message; the other tests
 * build on it to check logout, the floating icon, the user panel and pay.
 */
package com.obvifen.x3dgame;

import static cn.obvifen.sdk.SdkRule.await;
import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static com.obvifen.x3dgame.GameRule.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.PlatformHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.obvifen.sdk.SdkRule;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.login.DragonControllerView;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.ManagementCenterActivity;
import cn.obvifen.sdk.pay.PayActivity;

/** G16: the game's platform calls reach the SDK and its results come back to Unity. */
@RunWith(AppTestRunner.class)
public class GamePlatformTest {

    @Before
    public void server() throws Exception {
        SdkRule.start();
    }

    /**
     * Skips recorded starts of other activities until it finds one for the given class, then
     * builds that screen from its intent.
     */
    private static <T extends android.app.Activity> T started(Class<T> type) {
        Intent next;
        do {
            next = GameRule.nextStarted();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Logs in from the game with a one-key account; its name. */
    static String loginFromTheGame(MainActivity game) throws Exception {
        // OpenLogin records a start of LoginActivity, which is built here and sent through the
        // one-key path.
        game.OpenLogin();
        LoginActivity login = started(LoginActivity.class);
        login.findViewById(ResUtil.getId(app(), "obvifen_onekey_bt")).performClick();
        // The login result comes back asynchronously, so this waits until a LoginResult message
        // has reached Unity before reading the saved account name.
        await(() -> unity().stream().anyMatch(m -> m.startsWith("GameMain.LoginResult(")));
        return SessionInfo.getLoginAccount(app());
    }

    @Test
    public void openLoginGivesUnityTheLoginAndLogoutCallsTheScript() throws Exception {
        MainActivity game = startGame().get();
        // Before a login the state is 0, and afterwards it is 1.
        assertEquals(0, PlatformHelper.getLoginState(""));
        String name = loginFromTheGame(game);
        String sent = unity().stream().filter(m -> m.startsWith("GameMain.LoginResult(")).findFirst().get();
        // The first LoginResult must carry code "0", the saved user name, a numeric uid and a
        // ticket field.
        assertTrue(sent, sent.contains("\"code\":\"0\"") && sent.contains("\"userName\":\"" + name + "\"")
                && sent.matches(".*\"uid\":\"\\d+\".*") && sent.contains("\"ticket\":"));
        assertEquals(1, PlatformHelper.getLoginState(""));

        // Logout must call the script's logout callback, clear the saved account and set the login
        // state back to 0.
        game.Logout(name);
        assertTrue(unity().contains("GameMain.CallScriptFunc({\"callback\":\"logout\"})"));
        assertEquals("", SessionInfo.getLoginAccount(app()));
        assertEquals(0, PlatformHelper.getLoginState(""));
    }

    @Test
    public void leavingTheLoginScreenTellsUnityItWasQuit() {
        MainActivity game = startGame().get();
        game.OpenLogin();
        // Backing out of the login screen sends code -2 with msg "quit".
        started(LoginActivity.class).onBackPressed();
        assertTrue(unity().contains("GameMain.LoginResult({\"code\":\"-2\",\"msg\":\"quit\"})"));
    }

    @Test
    public void theUserPanelAndTheFloatingIconFollowTheGame() throws Exception {
        ActivityController<MainActivity> c = startGame();
        MainActivity game = c.get();
        // A pause and resume before any login must leave the floating icon off the window.
        c.pause().resume();
        assertFalse("no icon before a login", DragonControllerView.getInstance(game).isAttachedToWindow());

        loginFromTheGame(game);
        // After a login, resume attaches the icon and pause removes it; both happen through posted
        // work, so the looper is idled before each check.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(DragonControllerView.getInstance(game).isAttachedToWindow());
        c.pause();
        ShadowLooper.idleMainLooper();
        assertFalse(DragonControllerView.getInstance(game).isAttachedToWindow());

        // The user panel opens ManagementCenterActivity with the account menu item selected.
        game.OpenUserPanel();
        ManagementCenterActivity centre = started(ManagementCenterActivity.class);
        assertTrue(centre.findViewById(ResUtil.getId(app(), "obvifen_menu_acct")).isSelected());
    }

    @Test
    public void openPayShowsThePayScreenForTheOrder() {
        MainActivity game = startGame().get();
        // The pay title joins the second argument (60) and "钻石" into "60钻石"; the third argument
        // (6) becomes the money, the first (1001) the product id, and "order-1" the ext value.
        game.OpenPay(1001, 60, 6, 1, 3, 300, "u1", "name", "三区", "钻石", 10f, "法师", "order-1", "", "", "");
        PayActivity pay = started(PayActivity.class);
        assertEquals("60钻石", ((TextView) pay.findViewById(ResUtil.getId(app(), "obvifen_pay_title"))).getText().toString());
        assertEquals(6, pay.cppayment.getMoney());
        assertEquals("1001", pay.cppayment.getProductId());
        assertEquals("order-1", pay.cppayment.getExt());
    }
}
