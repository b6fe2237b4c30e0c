/*
 * Reads a two-field response, both kept as strings: help text from key "a" and a charge-list value
 * from key "b". Absent or JSON-null keys give null, a null object changes nothing, and toJson
 * returns null.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyleResp implements DataModule {
	public static final String KEY_A = "a";
	public static final String KEY_B = "b";
	private String helpInfo;
	private String chargeLists;

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			helpInfo = json.isNull(KEY_A) ? null : json.getString(KEY_A);
			// The charge list stays a raw string here; any structure inside it is left for the
			// caller to parse.
			chargeLists = json.isNull(KEY_B) ? null : json.getString(KEY_B);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getModuleName() {
		return "ChargeStyleResp";
	}

	public String getHelpInfo() {
		return helpInfo;
	}

	public String getChargeLists() {
		return chargeLists;
	}

	@Override
	public String toString() {
		return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists=" + chargeLists + "]";
	}

}
