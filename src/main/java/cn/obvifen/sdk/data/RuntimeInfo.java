package cn.obvifen.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Sdk" module of the JSON requests: SDK version, game id and channel id.
 */
public class RuntimeInfo implements DataModule {
    public static final String SDK_VERSION = "1.0";

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", SDK_VERSION);
            // Read when toJson runs, so ids set later still appear; a null id leaves its key out,
            // since JSONObject.put removes a key given null.
            json.put("b", LoginSession.gameId);
            json.put("c", LoginSession.channelId);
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
        return "Sdk";
    }
}
