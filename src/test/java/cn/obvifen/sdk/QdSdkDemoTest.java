/*
 * Drives the demo activity through its buttons and checks its views and toasts to see what its
 * callbacks received. Each click is followed by idling the main looper so that posted work runs.
 * Each screen the demo opens is built from the intent the application last started.
 */
package cn.obvifen.sdk;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.pay.PayActivity;

/** S20: the SDK demo. */
@RunWith(AppTestRunner.class)
public class QdSdkDemoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private QdSdkDemo demo;

    @Before
    public void start() throws Exception {
        SdkRule.start();
        demo = Robolectric.setupActivity(QdSdkDemo.class);
    }

    private void click(android.app.Activity a, String id) {
        a.findViewById(ResUtil.getId(app, id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T extends android.app.Activity> T started(Class<T> type) {
        // Builds the activity from the next intent the application started, so it must follow the
        // click that launched it; type only chooses the class that is built.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aLoginSwapsTheViewsAndPayShowsTheCallback() throws Exception {
        click(demo, "obvifen_demo_login_bt");
        click(started(LoginActivity.class), "obvifen_onekey_bt");
        // The one-key registration answers asynchronously, so the test waits until the logged-in
        // views show. The toast then carries the generated name, qd followed by digits.
        await(() -> demo.loggedInView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, demo.loginView.getVisibility());
        assertEquals(View.GONE, demo.loginExtraView.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Demo: \\[qd\\d+\\] 登录成功 "));

        click(demo, "obvifen_demo_pay_bt");
        // Leaving the pay screen with back reaches the demo's pay callback with status code -1,
        // which the demo shows as a toast.
        started(PayActivity.class).onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PayCallbackInfo{statusCode=-1"));
    }

    @Test
    public void leavingTheLoginIsShown() {
        click(demo, "obvifen_demo_login_result_bt");
        started(LoginActivity.class).onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Demo: 退出登录模块", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, demo.loginView.getVisibility());
    }

    @Test
    public void backClosesTheDemoOnlyOnItsCloseButton() {
        // Back asks before closing. The negative button and cancelling the dialog both leave the
        // demo running; only the positive button finishes it.
        demo.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(demo.isFinishing());
        demo.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(demo.isFinishing());
        demo.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(demo.isFinishing());
    }
}
