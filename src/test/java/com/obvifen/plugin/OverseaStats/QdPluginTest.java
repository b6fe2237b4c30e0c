/*
 * Drives the stats plug-in through PluginHost.drive, which runs one session from start to pay,
 * then checks what each stats path of SdkServer received. Game and channel ids come from the
 * plug-in parameters, the uid from ComSDKAbstract.UID, and the pay fields from the lower-cased
 * bundle values drive sets. Then two calls on new plug-ins show that a pay with no order id sends
 * nothing to the pay path.
 */
package com.obvifen.plugin.OverseaStats;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.AppTestRunner;

import example.service.sdk.SdkServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** C1: the stats plug-in, driven the way its host drives it. */
@RunWith(AppTestRunner.class)
public class QdPluginTest {

    @Test
    public void eachEventReachesTheStatsServerAndAPayWithoutOrderIdDoesNot() throws Exception {
        SdkServer.start(null);
        Activity game = Robolectric.setupActivity(Activity.class);
        PluginHost.drive(game, "order-42");
        // Pay is the last event drive sends, so waiting for it gives the earlier events time to
        // arrive.
        await(() -> SdkServer.received("/stat/pay").size() == 1);

        Map<String, String> activation = SdkServer.received("/stat/activate").get(0);
        assertEquals("1087", activation.get("game_id"));
        assertEquals("1622", activation.get("ditch_id"));
        // The four stages are recorded in this order during drive's session.
        assertEquals(List.of("101", "103", "104", "108"),
                SdkServer.received("/stat/lost").stream().map(m -> m.get("stage")).toList());
        assertEquals("10086", SdkServer.received("/stat/login").get(0).get("uid"));
        List<Map<String, String>> roles = SdkServer.received("/stat/role");
        assertEquals("createRole", roles.get(0).get("type"));
        assertEquals("RoleLevelUp", roles.get(1).get("type"));
        assertEquals("2", roles.get(1).get("roleLevel"));
        Map<String, String> pay = SdkServer.received("/stat/pay").get(0);
        assertEquals("order-42", pay.get("orderId"));
        assertEquals("price", pay.get("price"));
        // The bundle key Currenct is sent as the currency field.
        assertEquals("currenct", pay.get("currency"));

        Bundle noOrder = new Bundle();
        noOrder.putString("Price", "6");
        new QdPlugin().paySucc(noOrder);
        new QdPlugin().onEnterServer(Map.of());
        // The two calls on new plug-ins raise the lost records from four to five, while the pay
        // path stays at one, since the bundle has no Extra order id.
        await(() -> SdkServer.received("/stat/lost").size() == 5);
        assertEquals(1, SdkServer.received("/stat/pay").size());
    }
}
