/*
 * Runs a demo screen of the SDK: onCreate copies the game id, channel id and sign key from
 * PlatformConfig into LoginSession, then inflates the layout and wires four buttons, each found by
 * resource name. onClick sends each button to one entry point: the login screen with one of two
 * handlers, LoginLauncher's headless login, or PayActivity with fixed demo goods. Back asks for
 * confirmation rather than closing at once.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.obvifen.platform.PlatformConfig;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.pay.PayActivity;

/**
 * The SDK's demo: login (two callbacks), the headless login, and pay once logged in. Back asks
 * before it closes.
 */
public class QdSdkDemo extends Activity implements View.OnClickListener {
    View loginView;
    View loginExtraView;
    View loggedInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before any button is pressed, because LoginSession's parameter
        // builders return null while gameId or channelId is unset.
        LoginSession.gameId = PlatformConfig.GameID;
        LoginSession.channelId = PlatformConfig.ChanelID;
        LoginSession.signKey = PlatformConfig.LoginKey;
        setContentView(ResUtil.getLayoutId(this, "obvifen_sdk_demo"));
        loginView = findViewById(ResUtil.getId(this, "obvifen_demo_login_view"));
        loginExtraView = findViewById(ResUtil.getId(this, "obvifen_demo_login_extra_view"));
        loggedInView = findViewById(ResUtil.getId(this, "obvifen_demo_logged_in_view"));
        for (String button : new String[]{"obvifen_demo_login_bt", "obvifen_demo_login_result_bt",
                "obvifen_demo_headless_bt", "obvifen_demo_pay_bt"}) {
            findViewById(ResUtil.getId(this, button)).setOnClickListener(this);
        }
    }

    /** A toast, from any thread. */
    public void showMessage(String msg) {
        // runOnUiThread runs the toast at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new ToastRunnable(this, msg));
    }

    @Override
    public void onClick(View v) {
        // The ids come from runtime lookups, not constants, so a switch can't be used; each branch
        // looks its id up again and compares.
        int id = v.getId();
        if (id == ResUtil.getId(this, "obvifen_demo_login_bt")) {
            LoginActivity.startLoginActivity(this, false, true, new DemoLoginHandler(this));
        } else if (id == ResUtil.getId(this, "obvifen_demo_login_result_bt")) {
            LoginActivity.startLoginActivity(this, true, false, new DemoLoginResultHandler(this));
        } else if (id == ResUtil.getId(this, "obvifen_demo_headless_bt")) {
            LoginLauncher.start(this, new DemoLoginStatusListener(this));
        } else if (id == ResUtil.getId(this, "obvifen_demo_pay_bt")) {
            PayActivity.start(this, "demo_props", PlatformConfig.GameName, 1, "演示商品", "SDK 演示支付", "demo",
                    new DemoPayCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone leaves the activity open; only the
        // dialog's listeners act.
        new AlertDialog.Builder(this).setMessage("退出演示？")
                .setPositiveButton("退出", new DemoCloseDialogListener(this))
                .setNegativeButton("取消", new DemoNoOpDialogListener(this))
                .setOnCancelListener(new DemoCancelDialogListener(this))
                .show();
    }
}
