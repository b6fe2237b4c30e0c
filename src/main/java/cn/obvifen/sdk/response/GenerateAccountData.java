/*
 * Reads the generated account name from the nested "GenerateAccountResp" object; the class only
 * parses, since toJson returns null.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

public class GenerateAccountData implements DataModule {
	// key map
	public static final String KEY_ACCOUNT = "a";
	public String account = "";

	private static final String TYPE_NAME = "GenerateAccountResp";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// When the nested object is missing, account keeps its previous value; any non-object
		// value under that key makes the cast throw ClassCastException.
		JSONObject object = (JSONObject) jsonObject.opt(getModuleName());
		if (object != null) {
			account = object.optString(KEY_ACCOUNT, "");
		}
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}
	
}
