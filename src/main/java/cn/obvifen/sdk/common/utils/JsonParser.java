package cn.obvifen.sdk.common.utils;

import org.json.JSONObject;

import cn.obvifen.sdk.data.DataModule;

/**
 * Reads a server reply into a DataModule class.
 */
public class JsonParser {

    /** A new instance of c filled from json; null for null, "" or text that is not JSON. */
    public static Object parse(Class c, String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // c must be a DataModule with a public no-argument constructor; otherwise the
            // exception is logged and null returned.
            DataModule module = (DataModule) c.newInstance();
            module.fromJson(new JSONObject(json));
            return module;
        } catch (Exception e) {
            Logger.error("JsonParser: " + e);
            return null;
        }
    }

    /** For modules whose fromJson keeps what it reads (SessionInfo); the instance is dropped. */
    public static void parseStatic(Class c, String json) {
        // The instance is thrown away; only what fromJson stores elsewhere remains.
        parse(c, json);
    }
}
