/*
 * Drives the SDK's login activity screens against SdkServer: register, login, auto-login, one-key
 * registration, the saved-account dropdown, password change and recovery, email binding and the
 * service page. open starts the screen with a callback that records each result in results as
 * code, message and, when present, user name and uid. Tests wait on that list or on the latest
 * toast through SdkRule.await. register uses open to leave a saved account behind that later steps
 * in the same test reopen.
 */
package cn.obvifen.sdk.login;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ViewFlipper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.shadows.ShadowToast;

import cn.obvifen.sdk.SdkRule;
import cn.obvifen.sdk.common.utils.CryptoUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.config.Config;
import cn.obvifen.sdk.login.account.AccountDbHelper;
import cn.obvifen.sdk.login.account.AccountRecord;
import cn.obvifen.sdk.login.account.LocalAccount;
import cn.obvifen.sdk.login.account.LocalAccountStore;
import cn.obvifen.sdk.login.account.LoginApi;
import cn.obvifen.sdk.request.GameLoginRequest;
import cn.obvifen.sdk.data.SessionInfo;

/** S1-S9: the login screens against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LoginScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the login callback may add to it while await polls it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        SdkRule.start();
        // Marks external storage as mounted so that the SD-card account file can be written and
        // read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private String text(String name) {
        return app.getString(ResUtil.getStringId(app, name));
    }

    private LoginActivity open(boolean init) {
        // The third argument is init: true opens the plain login screen, and false shows the
        // auto-login countdown for a saved account. When the callback's record is null, only code
        // and message are kept, as in "-2 quit".
        LoginActivity.startLoginActivity(app, false, init, (ret, msg, r) ->
                results.add(ret + " " + msg + (r == null ? "" : " " + r.userName + " " + r.uid)));
        // Builds the activity from the intent startLoginActivity just sent, then idles the looper
        // so that work it posted while being created has run.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private View view(String id) {
        return login.findViewById(ResUtil.getId(app, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Wall-clock time of the last tap in milliseconds; zero lets the first tap go at once.
     */
    private long lastTap = 0;

    /** A tap, after the screens' double-tap guards (2 s of real time) have passed. */
    private void click(String id) throws InterruptedException {
        // Sleeps until 2.1 s after the previous tap, just past the 2 s guard. With the last tap at
        // 1000 and the time now 1500, it sleeps 1600 ms; a gap already longer gives 0 through max.
        Thread.sleep(Math.max(0, lastTap + 2100 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void login(String name, String pwd) throws InterruptedException {
        type("obvifen_login_username_et", name);
        type("obvifen_login_password_et", pwd);
        click("obvifen_login_submit_bt");
    }

    private void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens a fresh login screen, registers through it and waits for the callback, leaving the
     * account saved on the device.
     */
    private void register(String name, String pwd) throws Exception {
        open(true);
        click("obvifen_register_btn");
        type("obvifen_reg_user_input", name);
        type("obvifen_reg_passwd_input", pwd);
        type("obvifen_reg_cpasswd_input", pwd);
        click("obvifen_reg_submit_bt");
        await(() -> !results.isEmpty());
    }

    @Test
    public void anAccountMadeOnTheRegisterScreenLogsInOnTheLoginScreen() throws Exception {
        register("hero2024", "secret99");
        // A success result reads "0 success", then the user name and uid. The screen finishes and
        // the session keeps the name.
        assertTrue(results.get(0), results.get(0).startsWith("0 success hero2024 "));
        assertTrue(login.isFinishing());
        assertEquals("hero2024", SessionInfo.getLoginAccount(app));

        results.clear();
        open(true);
        // Reopening the screen fills in the last account's name and password from storage.
        assertEquals("hero2024", ((EditText) view("obvifen_login_username_et")).getText().toString());
        assertEquals("secret99", ((EditText) view("obvifen_login_password_et")).getText().toString());
        click("obvifen_login_submit_bt");
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 success hero2024 "));

        // kept encrypted in SQLite and in the SD-card file
        AccountRecord stored = (AccountRecord) new AccountDbHelper(app).getValidAccounts().get(0);
        assertEquals("hero2024", stored.userName);
        assertNotEquals(-1, stored.lastLoginTime);
        // The raw column holds CryptoUtil.encode of the name, not the plain name.
        Cursor raw = new AccountDbHelper(app).getReadableDatabase().rawQuery("select user_name from native", null);
        raw.moveToFirst();
        assertEquals(CryptoUtil.encode("hero2024"), raw.getString(0));
        raw.close();
        File cas = new File(Environment.getExternalStorageDirectory(), "Android/data/code/obvifen/CAS.DAT");
        // The file is read as ISO-8859-1 so that every byte maps to one character and a plain name
        // would be found if it were stored. loadAccounts(true) still gives the name back.
        assertFalse(new String(Files.readAllBytes(cas.toPath()), "ISO-8859-1").contains("hero2024"));
        assertEquals("hero2024", ((LocalAccount) LocalAccountStore.loadAccounts(true).get(0)).username);
    }

    @Test
    public void theScreenTimeoutIsPutBackWhenTheLoginScreenCloses() {
        // Opening the screen raises the screen-off timeout from 30000 to 600000 ms, and destroying
        // it restores the earlier value.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        LoginActivity.startLoginActivity(app, false, true, (ret, msg, r) -> results.add(ret + " " + msg));
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(600000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        screen.pause().stop().destroy();
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void loginErrorsAreShownAndNothingIsSent() throws Exception {
        register("checker01", "rightpw1");
        results.clear();
        open(true);
        // The order is an empty name, a too-short name (both shown from string resources), an
        // unknown user and a wrong password (both server messages), and finally no active network.
        // None of these reaches the callback.
        login("", "whatever");
        toast(text("obvifen_username_empty_error"));
        login("ab", "whatever");
        toast(text("obvifen_username_cons_error"));
        login("nobody999", "whatever1");
        toast("该用户不存在");
        login("checker01", "wrongpw1");
        toast("用户或密码错误");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("checker01", "rightpw1");
        toast(text("obvifen_no_netwrok_connected"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void autoLoginCountsDownAndCanBeCancelled() throws Exception {
        register("autoplay1", "autopw11");
        results.clear();
        // With init false and a saved account, the countdown dialog shows and, if left alone, logs
        // in by itself.
        open(false);
        AutoLoginDialog countdown = (AutoLoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 success autoplay1 "));

        results.clear();
        open(false);
        AutoLoginDialog second = (AutoLoginDialog) ShadowDialog.getLatestDialog();
        // Cancel is pressed while the countdown still reads 3 or 2, then 4 s pass, so a login that
        // still fired after the cancel would be caught.
        await(() -> "3".equals(second.secondsText.getText().toString()) || "2".equals(second.secondsText.getText().toString()));
        second.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(4000);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        assertFalse(second.isShowing());
    }

    @Test
    public void oneKeyRegisterMakesAnAccountThatCanLogInAgain() throws Exception {
        open(true);
        click("obvifen_onekey_bt");
        await(() -> !results.isEmpty());
        // The result reads "0 success name uid", so index 2 is the generated name, which must be 6
        // to 20 lowercase letters or digits.
        String name = results.get(0).split(" ")[2];
        assertTrue(name.matches("[a-z0-9]{6,20}"));
        assertEquals(name, SessionInfo.getLoginAccount(app));
        AccountRecord kept = (AccountRecord) new AccountDbHelper(app).getValidAccounts().get(0);
        results.clear();
        open(true);
        // The generated password is known only from the stored account, so it is read from there
        // to log in again.
        login(name, kept.userPassword);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 success " + name));
    }

    @Test
    public void savedAccountsCanBePickedAndDeletedFromTheDropdown() throws Exception {
        register("firstone1", "firstpw1");
        register("second222", "secondpw");
        open(true);
        click("obvifen_login_down_container");
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Two saved accounts give two rows. Their order is not assumed, so the row showing
        // firstone1 is found first.
        assertEquals(2, list.getAdapter().getCount());
        View row0 = list.getAdapter().getView(0, null, list);
        int first = ((TextView) row0.findViewById(ResUtil.getId(app, "obvifen_account_name"))).getText().toString()
                .equals("firstone1") ? 0 : 1;
        shadowOf(list).performItemClick(first);
        assertEquals("firstone1", ((EditText) view("obvifen_login_username_et")).getText().toString());
        assertEquals("firstpw1", ((EditText) view("obvifen_login_password_et")).getText().toString());

        click("obvifen_login_down_container");
        View row = list.getAdapter().getView(first, null, list);
        // Deleting the account that is currently picked clears the name field and leaves only the
        // other account stored.
        row.findViewById(ResUtil.getId(app, "obvifen_account_dele")).performClick();
        assertEquals("", ((EditText) view("obvifen_login_username_et")).getText().toString());
        List valid = new AccountDbHelper(app).getValidAccounts();
        assertEquals(1, valid.size());
        assertEquals("second222", ((AccountRecord) valid.get(0)).userName);
    }

    @Test
    public void registerNeedsTheAgreeBoxMatchingPasswordsAndAFreeName() throws Exception {
        register("takenname", "takenpw1");
        results.clear();
        LoginApi.getInstance(app).doGameLogin(new GameLoginRequest(1087));
        open(true);
        click("obvifen_register_btn");
        CheckBox agree = (CheckBox) view("obvifen_reg_cb_sele");
        // The agree box starts checked. Unchecking it makes submit unclickable, and checking it
        // again restores it.
        assertTrue(agree.isChecked());
        agree.setChecked(false);
        assertFalse(view("obvifen_reg_submit_bt").isClickable());
        agree.setChecked(true);
        assertTrue(view("obvifen_reg_submit_bt").isClickable());

        type("obvifen_reg_user_input", "takenname");
        type("obvifen_reg_passwd_input", "abcdef12");
        type("obvifen_reg_cpasswd_input", "abcdef13");
        // The password mismatch is caught before the taken name, which then comes back from the
        // server. Neither reaches the callback.
        click("obvifen_reg_submit_bt");
        toast(text("obvifen_password_match_error"));
        type("obvifen_reg_cpasswd_input", "abcdef12");
        click("obvifen_reg_submit_bt");
        toast("用户名已注册，请修改用户名重新注册...");
        assertTrue(results.isEmpty());

        click("obvifen_reg_txt_protocal");
        // The terms page shows in a WebView somewhere in the window, so the whole view tree is
        // searched.
        WebView terms = findWebView(login.getWindow().getDecorView());
        assertEquals("http://sdk.service.example/pages/terms.html", shadowOf(terms).getLastLoadedUrl());
    }

    /**
     * A depth-first search that returns the first WebView found, or null when there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void findPasswordOffersTheSmsAndTheServicePage() throws Exception {
        LoginApi.getInstance(app).doGameLogin(new GameLoginRequest(1087));
        open(true);
        click("obvifen_find_password_tv");
        assertEquals("客服电话：4008001234", ((TextView) view("obvifen_find_phone_hotline_tv")).getText().toString());
        assertEquals("客服QQ：80012345", ((TextView) view("obvifen_find_apply_qq_tv")).getText().toString());
        // The SMS button starts an smsto intent with a fixed body; it does not send anything
        // itself.
        click("obvifen_find_phone_send_bt");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:10690001", sms.getDataString());
        assertEquals("ZHMM", sms.getStringExtra("sms_body"));

        ViewFlipper pages = (ViewFlipper) view("obvifen_find_view_flipper");
        // Each step tab flips the ViewFlipper to its own page and is marked selected.
        click("obvifen_step2");
        assertEquals(1, pages.getDisplayedChild());
        assertTrue(view("obvifen_step2").isSelected());
        click("obvifen_step1");
        assertEquals(0, pages.getDisplayedChild());
        assertEquals(View.VISIBLE, view("obvifen_title_bar").getVisibility());
    }

    @Test
    public void thePasswordIsChangedFromTheLoginScreen() throws Exception {
        register("changer01", "oldpass1");
        results.clear();
        open(true);
        // The modify page is filled in with the saved account's name.
        click("obvifen_modify_password_tv");
        assertEquals("changer01", ((EditText) view("obvifen_modify_username")).getText().toString());
        type("obvifen_modify_old_password_et", "oldpass1");
        type("obvifen_modify_new_password_et", "newpass1");
        // Mismatched new passwords are caught first. Next a wrong old password comes back from the
        // server, and only then does the change succeed.
        type("obvifen_modify_confirm_password_et", "newpass2");
        click("obvifen_modify_submit_bt");
        toast(text("obvifen_password_match_error"));
        type("obvifen_modify_old_password_et", "notmine1");
        type("obvifen_modify_confirm_password_et", "newpass1");
        click("obvifen_modify_submit_bt");
        toast("用户名或原密码错误");
        type("obvifen_modify_old_password_et", "oldpass1");
        click("obvifen_modify_submit_bt");
        toast(text("obvifen_modify_password_ok"));
        // On success the modify page closes, and the login page gets the new password in its
        // field.
        assertNull(view("obvifen_modify_submit_bt"));
        assertEquals("newpass1", ((EditText) view("obvifen_login_password_et")).getText().toString());
        login("changer01", "newpass1");
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("0 success changer01"));
    }

    @Test
    public void anEmailIsBoundToTheStoredAccount() throws Exception {
        register("binder001", "bindpw01");
        open(true);
        click("obvifen_bind_email_tv");
        assertEquals("binder001", ((EditText) view("obvifen_bind_name_input")).getText().toString());
        type("obvifen_reg_pass_input", "bindpw01");
        // An invalid address is refused with a local string before binding is tried.
        type("obvifen_bind_email_input", "not-an-email");
        click("obvifen_bind_submit_bt");
        toast(text("obvifen_input_email_error"));
        type("obvifen_bind_email_input", "binder@example.com");
        click("obvifen_bind_submit_bt");
        toast("邮箱绑定成功");
    }

    @Test
    public void theCustomerServicePageShowsTheContacts() throws Exception {
        LoginApi.getInstance(app).doGameLogin(new GameLoginRequest(1087));
        // The contact link is checked with Config.debugMode on. Because that field is static,
        // finally turns it off again.
        Config.debugMode = true;
        try {
            open(true);
            assertEquals(View.VISIBLE, view("obvifen_login_contactus_tv2").getVisibility());
            click("obvifen_login_contactus_tv2");
            assertEquals("客服电话：4008001234", ((TextView) view("obvifen_s_hotline_tv")).getText().toString());
            assertEquals("客服QQ：80012345", ((TextView) view("obvifen_s_qq_tv")).getText().toString());
            assertEquals(text("obvifen_login_contactus_tv1"), ((TextView) view("obvifen_title_desc")).getText().toString());
            // The first back leaves the service page for the login page. The second quits the
            // screen, and the callback gets code -2 with "quit".
            login.onBackPressed();
            assertNull(view("obvifen_s_hotline_tv"));
            login.onBackPressed();
            assertEquals("-2 quit", results.get(0));
        } finally {
            Config.debugMode = false;
        }
    }
}
