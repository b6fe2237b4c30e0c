package com.obvifen.plugin.OverseaStats;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.AppTestRunner;
import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.platform.PlatformConfig;

import example.service.sdk.SdkServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start of the stats plug-in (README). The common SDK that loads plug-ins is not part of this
 * project; this does its part: it makes QdPlugin, calls onCreate with the plug-in's parameters,
 * then hands it a session's events with sample data. The stats go to the server stand-in, which
 * prints nothing itself; what it recorded is printed at the end.
 */
@RunWith(AppTestRunner.class)
public class PluginHost {

    /**
     * Runs one session in the order the host calls the plug-in. orderId becomes the pay's "Extra",
     * which the pay event carries as orderId.
     */
    static void drive(Activity game, String orderId) {
        QdPlugin plugin = new QdPlugin();
        plugin.onCreate(game, new BinderLayer(), Map.of("statAppid", PlatformConfig.GameID, "statDitchid", PlatformConfig.ChanelID));
        plugin.preLogin();
        // Set before loginSucc, because the login event reports this uid ("10086" in
        // QdPluginTest).
        ComSDKAbstract.UID = "10086";
        plugin.loginSucc();
        Map<String, Object> role = Map.of("rid", "700", "roleName", "剑客", "sid", "7", "serverName", "七区", "roleLevel", "1");
        plugin.onEnterServer(role);
        plugin.onCreateRole(role);
        plugin.onLevelUp(Map.of("rid", "700", "roleName", "剑客", "sid", "7", "serverName", "七区", "roleLevel", "2"));
        Bundle pay = new Bundle();
        // Each key gets its own name in lower case as its value, e.g. "Price" -> "price", so the
        // output shows which field landed where.
        for (String key : new String[] {"Price", "Amount", "RID", "PlatformName", "SID", "ServerName", "MoneyName",
                "Exchange", "RoleName", "Description", "Currenct"}) {
            pay.putString(key, key.toLowerCase());
        }
        pay.putString("Extra", orderId);
        plugin.paySucc(pay);
    }

    @Test
    public void run() throws Exception {
        SdkServer.start(null);
        drive(Robolectric.setupActivity(Activity.class), "order-42");
        // Events arrive off this thread. Polls up to 100 x 50 ms = 5 s for the pay event, which is
        // sent last.
        for (int i = 0; i < 100 && SdkServer.received("/stat/pay").isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (String event : new String[] {"activate", "lost", "login", "role", "pay"}) {
            for (Map<String, String> got : SdkServer.received("/stat/" + event)) {
                System.out.println(event + ": stage=" + got.get("stage") + " type=" + got.get("type")
                        + " uid=" + got.get("uid") + " orderId=" + got.get("orderId") + " game_id=" + got.get("game_id"));
            }
        }
    }
}
