/*
 * Takes a verification code from the nested "LoginVerifyCode" object, reading key "a" and falling
 * back to an empty string; toJson returns null, so the class only parses.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

public class LoginVerifyCodeData implements DataModule {
	// key map
	private final String TYPE_NAME = "LoginVerifyCode";
	public String verifyCode = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		JSONObject object = (JSONObject) jsonObject.opt(getModuleName());
		if (object != null) {
			verifyCode = object.optString("a", "");
		}
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}
}
