/*
 * Builds the device part of a request as a JSONObject with one-letter keys a to e, each value read
 * from XQdDeviceInfo; the module is only sent, and replies are never read into it.
 */
package cn.obvifen.sdk.data;

import android.content.Context;

import com.obvifen.commonsdk.util.XQdDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Device" module of the JSON requests: model, system version, network, device id and MAC.
 */
public class DeviceInfo implements DataModule {
    private final XQdDeviceInfo device;

    public DeviceInfo(Context context) {
        // Only the application context is passed on, so no activity is handed to XQdDeviceInfo.
        device = XQdDeviceInfo.getInstance(context.getApplicationContext());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", device.getDevTypeEx());
            json.put("b", device.getSystemVersion());
            json.put("c", device.getNetworkType());
            json.put("d", device.getDeviceId());
            json.put("e", device.getLocalMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

    @Override
    public String getModuleName() {
        return "Device";
    }
}
