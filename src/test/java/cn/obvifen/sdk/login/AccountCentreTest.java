/*
 * Covers the account centre activity and the floating icon that opens it. Before each test, SDK
 * state is reset and the game login request for game 1087 is run. loggedIn registers a user on the
 * server and saves its credentials. Centre pages are built from the intent the app last started.
 * Views are looked up by resource name, so a page that has been taken down gives null.
 */
package cn.obvifen.sdk.login;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.obvifen.sdk.SdkRule;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.LoginApi;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.login.ui.BbsView;
import cn.obvifen.sdk.request.GameLoginRequest;

/** S10 the account centre, S11 the floating icon and menu. */
@RunWith(AppTestRunner.class)
public class AccountCentreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ManagementCenterActivity centre;

    @Before
    public void start() throws Exception {
        SdkRule.start();
        LoginApi.getInstance(app).doGameLogin(new GameLoginRequest(1087));
    }

    /** A registered user, logged in as the login screens keep it. */
    private void loggedIn(String name, String pwd) throws Exception {
        String reply = UserCenterApi.postUserCenter(LoginSession.getInstance().buildLoginParams(app, name, pwd, "register"));
        // The register reply carries its message field as a JSON string of its own, so it is
        // parsed twice to reach the uid.
        String uid = new JSONObject(new JSONObject(reply).getString("message")).getString("uid");
        LoginSession.saveCredentials(name, uid, pwd);
        // SdkRule.start sets attachEnabled to false, so it is turned back on here, where a
        // logged-in user should be able to get the icon.
        DragonControllerView.attachEnabled = true;
    }

    private View view(String id) {
        return centre.findViewById(ResUtil.getId(app, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ManagementCenterActivity startedCentre() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Fails unless the next started activity is the centre, then builds the centre from that
        // same intent so its extras take effect.
        assertEquals(ManagementCenterActivity.class.getName(), next.getComponent().getClassName());
        centre = Robolectric.buildActivity(ManagementCenterActivity.class, next).setup().get();
        return centre;
    }

    @Test
    public void theCentreShowsTheAccountServiceAndForumPages() throws Exception {
        loggedIn("centre01", "centrepw1");
        ManagementCenterActivity.startManagementCenter(app);
        startedCentre();
        // The account tab is selected when the centre opens. Its modify page shows the user name
        // filled in and not editable.
        assertTrue(view("obvifen_menu_acct").isSelected());
        view("obvifen_mc_modify_go").performClick();
        assertEquals("centre01", text("obvifen_modify_username"));
        assertFalse(view("obvifen_modify_username").isEnabled());
        ((EditText) view("obvifen_modify_old_password_et")).setText("centrepw1");
        ((EditText) view("obvifen_modify_new_password_et")).setText("centrepw2");
        ((EditText) view("obvifen_modify_confirm_password_et")).setText("centrepw2");
        view("obvifen_modify_submit_bt").performClick();
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change the modify page is taken down, so its username field is no
        // longer found.
        assertNull(view("obvifen_modify_username"));

        view("obvifen_menu_serv").performClick();
        assertEquals("客服电话：4008001234", text("obvifen_s_hotline_tv"));
        assertEquals("客服QQ：80012345", text("obvifen_s_qq_tv"));
        assertTrue(view("obvifen_menu_serv").isSelected());

        // Starting the centre with VIEW_ID_KEY 5 opens the forum page. Its BbsView is the first
        // child of the content area and has loaded the forum URL.
        centre.startActivity(new Intent(app, ManagementCenterActivity.class).putExtra(ManagementCenterActivity.VIEW_ID_KEY, 5));
        startedCentre();
        BbsView bbs = (BbsView) ((android.view.ViewGroup) view("obvifen_m_content")).getChildAt(0);
        assertEquals("http://sdk.service.example/pages/bbs.html", shadowOf(bbs.webView).getLastLoadedUrl());
        assertEquals("游戏论坛", text("obvifen_title_desc"));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A tap is sent as a down and then an up 50 ms later at the same point (10, 10),
        // dispatched straight to the view so that the icon's touch handling sees it; performClick
        // would not produce touch events.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theFloatingIconAppearsOnlyAfterALoginAndItsMenuOpensThePages() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        DragonControllerView icon = DragonControllerView.getInstance(game);
        // Before any login, attachIfReady leaves the icon detached even after the looper runs.
        icon.attachIfReady(0, 300);
        ShadowLooper.idleMainLooper();
        assertFalse("no icon before a login", icon.isAttachedToWindow());

        loggedIn("floater1", "floatpw1");
        icon.attachIfReady(0, 300);
        ShadowLooper.idleMainLooper();
        assertTrue(icon.isAttachedToWindow());

        // A tap shows the menu. Its forum item starts the centre with view id 5, and its service
        // item opens the service page.
        tap(icon);
        ShadowLooper.idleMainLooper();
        assertTrue(icon.isMenuShown());
        assertTrue(icon.menuView.isAttachedToWindow());
        assertEquals(View.VISIBLE, icon.menuView.bbsItem.getVisibility());
        icon.menuView.bbsItem.performClick();
        assertEquals(5, shadowOf(app).getNextStartedActivity().getIntExtra(ManagementCenterActivity.VIEW_ID_KEY, 0));
        icon.menuView.servicesItem.performClick();
        startedCentre();
        assertEquals("客服电话：4008001234", text("obvifen_s_hotline_tv"));

        // Detaching the icon also takes its menu off the window.
        icon.detach();
        ShadowLooper.idleMainLooper();
        assertFalse(icon.isAttachedToWindow());
        assertFalse(icon.menuView.isAttachedToWindow());
    }
}
