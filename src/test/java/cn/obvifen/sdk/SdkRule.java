package cn.obvifen.sdk;

import static org.junit.Assert.assertTrue;

import com.obvifen.platform.PlatformConfig;

import example.service.sdk.SdkServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.DragonControllerView;
import cn.obvifen.sdk.login.account.LoginApi;

/**
 * The SDK as a new process of the game has it: the server stand-in, the settings PlatformSdk makes,
 * no singleton from an earlier test (each test has an Application of its own). And waiting for
 * the SDK's background work.
 */
public final class SdkRule {
    private SdkRule() {
    }

    public static void start() throws Exception {
        SdkServer.start(PlatformConfig.LoginKey);
        LoginSession.gameId = PlatformConfig.GameID;
        LoginSession.channelId = PlatformConfig.ChanelID;
        LoginSession.signKey = PlatformConfig.LoginKey;
        LoginApi.context = null;
        // The icon singleton is private, so it is reset by reflection; an old instance would
        // belong to an earlier test's Application.
        Field icon = DragonControllerView.class.getDeclaredField("instance");
        icon.setAccessible(true);
        icon.set(null, null);
        // Off at the start, so no icon attaches until a test turns it on.
        DragonControllerView.attachEnabled = false;
    }

    /** Runs the UI thread until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more run after the loop, so work posted during the last check is done before the
        // final assert.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }
}
