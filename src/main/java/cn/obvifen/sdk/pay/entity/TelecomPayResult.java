package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.ResultInfo;

import org.json.JSONObject;

/**
 * Result whose order id and second message come from a nested "ChargeResp" object.
 */
public class TelecomPayResult extends ResultInfo {
	
	private final String KEY_A = "a";
	private final String KEY_M = "m";
	
	public String orderId = "";
	public String message2 = "";

	@Override
	public void fromJson(JSONObject json) {
		if(json != null) {
			super.fromJson(json);
			JSONObject subJson = json.optJSONObject("ChargeResp");
			// Without "ChargeResp", orderId and message2 keep their current values.
			if(subJson != null) {
				orderId = subJson.optString(KEY_A, "");
				message2 = subJson.optString(KEY_M, "");
			}
		}
	}
	
}
