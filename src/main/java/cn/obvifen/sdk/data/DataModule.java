package cn.obvifen.sdk.data;

import org.json.JSONObject;

/**
 * One module of a JSON request or reply, kept under its module name.
 */
public interface DataModule {
    JSONObject toJson();

    /**
     * Modules that are only sent implement this as a no-op.
     */
    void fromJson(JSONObject json);

    /**
     * The module's content goes under this name in a request.
     */
    String getModuleName();
}
