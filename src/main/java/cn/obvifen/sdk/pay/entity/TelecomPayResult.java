package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.ResultInfo;

import org.json.JSONObject;

/**
 * Result whose order id and charge message come from a nested "ChargeResp" object.
 */
public class TelecomPayResult extends ResultInfo {
	
	private final String KEY_A = "a";
	private final String KEY_M = "m";
	
	public String orderId = "";
	public String chargeMessage = "";

	@Override
	public void fromJson(JSONObject json) {
		if(json != null) {
			super.fromJson(json);
			JSONObject subJson = json.optJSONObject("ChargeResp");
			// Without "ChargeResp", orderId and chargeMessage keep their current values.
			if(subJson != null) {
				orderId = subJson.optString(KEY_A, "");
				chargeMessage = subJson.optString(KEY_M, "");
			}
		}
	}
	
}
