/*
 * Exercises two SDK paths against SdkServer, which keeps the parameters of each request it
 * receives under the request's path. The first is the headless LoginLauncher, whose callback gets
 * one status code per start. The second is the role and funnel statistics, which must arrive with
 * a ticket that matches SignUtil.sign over the sent parameters. Each test starts from
 * SdkRule.start, and waits go through SdkRule.await, which pumps the main looper so that results
 * delivered on the UI thread are seen.
 */
package cn.obvifen.sdk;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.obvifen.platform.PlatformConfig;
import com.obvifen.x3dgame.MainActivity;

import example.service.sdk.SdkServer;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.obvifen.sdk.common.utils.SignUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;

/** S18 headless login, S17 statistics. */
@RunWith(AppTestRunner.class)
public class LoginLauncherAndStatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        SdkRule.start();
    }

    /**
     * Waits until at least count requests have reached path and returns the newest one. Callers
     * pass the count taken before their action plus one, so with 4 earlier reports and count 5 it
     * returns the report that action caused, not an older one.
     */
    private static Map<String, String> last(String path, int count) throws InterruptedException {
        await(() -> SdkServer.received(path).size() >= count);
        List<Map<String, String>> got = SdkServer.received(path);
        return got.get(got.size() - 1);
    }

    @Test
    public void headlessLoginReportsTheServersCode() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Registers the account first so the first launcher start can succeed. codes is
        // copy-on-write because the callback may add to it from another thread while the test
        // polls it.
        UserCenterApi.postUserCenter(LoginSession.getInstance().buildLoginParams(app, "132123", "1231242", "register"));
        LoginLauncher.start(app, codes::add);
        await(() -> codes.size() == 1);
        assertEquals(LoginStatusListener.CODE_SUCCESS, (int) codes.get(0));

        // After the server-side password change, the launcher's next start is expected to fail.
        UserCenterApi.postUserCenter(LoginSession.getInstance().buildChangePasswordParams("132123", "1231242", "7654321", "change_pass"));
        LoginLauncher.start(app, codes::add);
        await(() -> codes.size() == 2);
        assertEquals(-1, (int) codes.get(1)); // the password no longer matches
    }

    @Test
    public void withNoServerThereIsNoCallbackAndNoCrash() throws Exception {
        // The old proxy port is kept so finally can put it back, because system properties outlive
        // the test. Binding port 0 picks a free port, and closing the socket at once leaves
        // nothing listening there, so requests routed by http.proxyPort are refused.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
        }
        try {
            List<Integer> codes = new CopyOnWriteArrayList<>();
            LoginLauncher.start(app, codes::add);
            // This is a fixed wait, not await, because the point is that no callback ever comes.
            Thread.sleep(1500);
            assertTrue(codes.isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void roleStatisticsArriveSigned() throws Exception {
        // Sets up a session and saves the name and id that the role report is expected to carry as
        // userName and userId.
        LoginSession.getInstance().buildLoginParams(app, "", "", "speed_register");
        LoginSession.saveCredentials("roleuser1", "10001", "pw");
        Bundle role = new Bundle();
        role.putString(RoleStatis.SEVER_ID, "7");
        role.putString(RoleStatis.SEVER_NAME, "七区");
        role.putString(RoleStatis.ROLE_ID, "700");
        role.putString(RoleStatis.ROLE_NAME, "剑客");
        role.putString(RoleStatis.ROLE_LEVEL, "1");
        role.putString(RoleStatis.PAY_COUNT, "60");
        int before = SdkServer.received("/api/statis_role.php").size();
        RoleStatis.sendStatis(app, role, RoleStatis.AC_CREATE_ROLE);
        Map<String, String> created = last("/api/statis_role.php", before + 1);
        assertEquals("create_role", created.get("ac"));
        assertEquals("roleuser1", created.get("userName"));
        assertEquals("10001", created.get("userId"));
        assertEquals("七区", created.get("severName"));
        assertEquals(PlatformConfig.GameID, created.get("game_id"));
        // The ticket must equal the signature recomputed over the received parameters with the
        // login key. A create_role report carries no count.
        assertEquals(SignUtil.sign(created, PlatformConfig.LoginKey), created.get("ticket"));
        assertEquals(null, created.get("count"));

        // The same role bundle sent as a payment brings PAY_COUNT along as count and adds a time
        // field.
        RoleStatis.sendStatis(app, role, RoleStatis.AC_USER_PAY);
        Map<String, String> paid = last("/api/statis_role.php", before + 2);
        assertEquals("60", paid.get("count"));
        assertNotNull(paid.get("time"));

        UserCenterApi.startStatisticsThread(app, "login", "open", "");
        Map<String, String> funnel = last("/api/statistics.php", 1);
        assertEquals("login", funnel.get("step"));
    }

    @Test
    public void aWronglySignedStatisticIsRefused() throws Exception {
        int before = SdkServer.received("/api/statis_role.php").size();
        // Sends a forged ticket: the reply names the sign error and the recorded count stays the
        // same, so the refused report is not recorded.
        String reply = UserCenterApi.postStatisticsRole(Map.of("ac", "create_role", "ticket", "forged"));
        assertTrue(reply.contains("sign_error"));
        assertEquals(before, SdkServer.received("/api/statis_role.php").size());
    }

    @Test
    public void theGamesRoleReportsReachTheServer() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = SdkServer.received("/api/statis_role.php").size();
        // The first setUserInfo for a role is reported as create_role. Repeating it with level 11
        // instead of 10 gives role_level_up, and SendStatistic then reuses the role name from the
        // last setUserInfo.
        game.setUserInfo(1, 3, 300, "u", "name", "三区", "法师", 10, "");
        assertEquals("create_role", last("/api/statis_role.php", before + 1).get("ac"));
        game.setUserInfo(1, 3, 300, "u", "name", "三区", "法师", 11, "");
        Map<String, String> up = last("/api/statis_role.php", before + 2);
        assertEquals("role_level_up", up.get("ac"));
        assertEquals("11", up.get("roleLevel"));
        game.SendStatistic("user_pay", "6");
        Map<String, String> pay = last("/api/statis_role.php", before + 3);
        assertEquals("user_pay", pay.get("ac"));
        assertEquals("6", pay.get("count"));
        assertEquals("法师", pay.get("roleName"));
    }
}
