package com.obvifen.commonsdk;

import android.content.Context;
import android.util.Log;

import com.obvifen.commonsdk.util.XQdDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the statistics events (activation, login, role, pay) to the stats server. Each event is
 * a form POST to http://stats.service.example/stat/<event> with the game id, channel id, uid, time
 * and the device info, sent in order on a background looper.
 */
public class StaticMessageTo {
    private static final String TAG = StaticMessageTo.class.getName();
    private static final String URL = "http://stats.service.example/stat/";
    private static StaticMessageTo instance = null;
    private final XQdLooper looper = new XQdLooper();

    private StaticMessageTo(Context context) {
        // This makes the XQdDeviceInfo instance that send() later fetches without a context.
        XQdDeviceInfo.getInstance(context.getApplicationContext());
        // The looper is started before any event can be queued.
        looper.loop();
    }

    /** The first call makes the reporter with the context. */
    public static synchronized StaticMessageTo Getinstance(Context context) {
        // Only the first context is used; later calls return the same reporter.
        if (instance == null) {
            instance = new StaticMessageTo(context);
        }
        return instance;
    }

    /** The reporter made by Getinstance(Context), or null before. */
    public static StaticMessageTo Getinstance() {
        return instance;
    }

    public void DoAdsActivateRequest() {
        send("activate", new HashMap<String, String>());
    }

    public void DoLogin() {
        send("login", new HashMap<String, String>());
    }

    /** type is "createRole" or "RoleLevelUp". */
    public void DoComStatis(String type, String rid, String roleName, String sid, String serverName, String roleLevel) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("type", type);
        fields.put("rid", rid);
        fields.put("roleName", roleName);
        fields.put("sid", sid);
        fields.put("serverName", serverName);
        fields.put("roleLevel", roleLevel);
        send("role", fields);
    }

    public void DoPay(String price, String amount, String rid, String platformName, String sid, String serverName,
            String moneyName, String exchange, String roleName, String description, String orderId, String currency) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("price", price);
        fields.put("amount", amount);
        fields.put("rid", rid);
        fields.put("platformName", platformName);
        fields.put("sid", sid);
        fields.put("serverName", serverName);
        fields.put("moneyName", moneyName);
        fields.put("exchange", exchange);
        fields.put("roleName", roleName);
        fields.put("description", description);
        fields.put("orderId", orderId);
        fields.put("currency", currency);
        send("pay", fields);
    }

    /** Queues the event; a failed send is logged. */
    void send(final String event, final Map<String, String> fields) {
        // Device fields go in first, so game, channel, uid and time overwrite any of the same
        // name. The caller's map is modified.
        fields.putAll(XQdDeviceInfo.getInstance().getDeviceInfo());
        fields.put("game_id", UtilMessage.Gameid);
        fields.put("ditch_id", UtilMessage.Ditchid);
        // Values are read when the event is queued. A later updateUid does not change an event
        // already waiting.
        fields.put("uid", UtilMessage.Uid);
        // Whole seconds: 1700000000123 ms gives 1700000000.
        fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        looper.appendInLoop(new Runnable() {
            @Override
            public void run() {
                try {
                    XQdHttpRequest.doRequest(URL + event, fields, 2);
                } catch (Exception e) {
                    Log.e(TAG, "statistics " + event + " not sent: " + e.getMessage());
                }
            }
        });
    }
}
