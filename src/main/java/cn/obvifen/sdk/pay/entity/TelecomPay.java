/*
 * Holds a billing entry in public fields: props id and name, pay code, supported quota, money and
 * transaction id. It converts the entry to and from JSON under keys "a" to "f" for the
 * "TelecomPay" module.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信计费信息实体。
 */
public class TelecomPay implements DataModule {

	// Json键值
	private final String KEY_A = "a";
	private final String KEY_B = "b";
	private final String KEY_C = "c";
	private final String KEY_D = "d";
	private final String KEY_E = "e";
	private final String KEY_F = "f";

	public String propsId = "";
	public String propsName = "";
	public String payCode = "";
	public int supportQuota = Integer.MIN_VALUE;
	public double money = 0;
	public String transId = "";

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(KEY_A, propsId);
			json.put(KEY_B, propsName);
			json.put(KEY_C, payCode);
			json.put(KEY_D, supportQuota);
			json.put(KEY_E, money);
			json.put(KEY_F, transId);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json != null) {
			// Every read uses the same default as the field's initializer. A key missing from the
			// input therefore resets that field rather than keeping its old value; for example, a
			// missing "d" gives Integer.MIN_VALUE.
			propsId = json.optString(KEY_A, "");
			propsName = json.optString(KEY_B, "");
			payCode = json.optString(KEY_C, "");
			supportQuota = json.optInt(KEY_D, Integer.MIN_VALUE);
			money = json.optDouble(KEY_E, 0);
			transId = json.optString(KEY_F, "");
		}

	}

	@Override
	public String getModuleName() {
		return "TelecomPay";
	}

	@Override
	public String toString() {
		// The trailing newline puts each entry on its own line when several are printed together.
		return "propsId=" + propsId + ",propsName=" + propsName + ",payCode="
				+ payCode + ",supportQuota=" + supportQuota + ",money="
				+ money + ",transId=" + transId + "\n";
	} 

}
