/*
 * Parses a result code and message from the object nested under "Result" in a response JSON,
 * keeping Integer.MIN_VALUE and "" for any field that is absent.
 */
package cn.obvifen.sdk.data;

import org.json.JSONObject;

public class ResultInfo implements DataModule {

    public static final int SUCCESS_CODE = 0;
    public int code;
    public String message;
    private final String resultKey;
    private final String codeKey;
    private final String messageKey;

    public ResultInfo() {
        resultKey = "Result";
        codeKey = "a";
        messageKey = "b";

        code = Integer.MIN_VALUE;
        message = "";
    }

    @Override
    public JSONObject toJson() {

        return null;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            // A value under "Result" that is not a JSON object makes this cast throw
            // ClassCastException; when the key is absent, code and message keep their earlier
            // values.
            JSONObject obj = (JSONObject) json.opt(getModuleName());
            if (obj != null) {
                code = obj.optInt(codeKey, Integer.MIN_VALUE);
                message = obj.optString(messageKey, "");
            }
        }
    }

    @Override
    public String getModuleName() {

        return resultKey;
    }
}
