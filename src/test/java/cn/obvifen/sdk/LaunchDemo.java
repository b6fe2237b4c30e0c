package cn.obvifen.sdk;

import static org.junit.Assert.assertNotNull;

import com.obvifen.AppTestRunner;
import com.obvifen.platform.PlatformConfig;
import com.obvifen.x3dgame.LaunchApp;

import example.service.sdk.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * The start of the SDK demo (README): the server stand-in, then QdSdkDemo under Robolectric. It
 * prints the demo's screen, then taps the headless login and prints the code the server gave.
 */
@RunWith(AppTestRunner.class)
public class LaunchDemo {

    @Test
    public void launch() throws Exception {
        // start returns the port; SdkServer gets the same LoginKey that SdkRule gives the SDK to
        // sign with.
        System.out.println("Server stand-in on port " + SdkServer.start(PlatformConfig.LoginKey));
        QdSdkDemo demo = Robolectric.setupActivity(QdSdkDemo.class);
        assertNotNull(demo.loginView);
        LaunchApp.show(demo);
        System.out.println("-> tap 无界面登录 (headless login with the demo account)");
        demo.findViewById(ResUtil.getId(demo, "obvifen_demo_headless_bt")).performClick();
        // Waits up to 5 s (100 × 50 ms) for the tag the login result is logged under; if none
        // comes, nothing is printed and the test still passes.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("code =").isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("code =")) {
            System.out.println("  login code = " + item.msg);
        }
    }
}
