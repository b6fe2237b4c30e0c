package cn.obvifen.sdk;

import static org.junit.Assert.assertTrue;

import com.obvifen.platform.PlatformConfig;

import example.service.sdk.SdkServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.LoginApi;

/** The server stand-in and the SDK settings, as PlatformSdk sets them; waiting for async work. */
public final class SdkRule {
    private SdkRule() {
    }

    public static void startServer() throws Exception {
        SdkServer.start(PlatformConfig.LoginKey);
        LoginSession.gameId = PlatformConfig.GameID;
        LoginSession.channelId = PlatformConfig.ChanelID;
        LoginSession.signKey = PlatformConfig.LoginKey;
        // each test has an Application of its own; the SDK keeps the first one it was given
        LoginApi.context = null;
    }

    /** Runs the UI thread until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }
}
