/*
 * Reads a charge response whose fields sit under the single-letter keys "a" through "h" into eight
 * strings exposed by getters. It is read-only, as toJson returns null. Each fromJson call
 * overwrites the fields from the given object, and a null object leaves them untouched.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponse implements DataModule {
	
	private final String keyId = "a";
	private final String keyStatus = "b";
	private final String keyAmount = "c";
	private final String keyPayUrl = "d";
	private final String keySign = "e";
	private final String keyNotify = "f";
	private final String keyTimestamp = "g";
	private final String keyExtra = "h";
	
	private String orderId;
	private String orderStatus;
	private String amount;
	private String payUrl;
	private String sign;
	private String notifyUrl;
	private String timestamp;
	private String extra;
	
	@Override
	public void fromJson(JSONObject json) {
		if(json == null) {
			return;
		}
		try {
			// A missing or JSON-null order id becomes the empty string, while every other missing
			// field becomes null. Callers can therefore call isEmpty on getOrderId but must
			// null-check the other getters.
			orderId = json.isNull(keyId) ? "" : json.getString(keyId);
			orderStatus = json.isNull(keyStatus) ? null : json.getString(keyStatus);
			amount = json.isNull(keyAmount) ? null: json.getString(keyAmount);
			payUrl = json.isNull(keyPayUrl) ? null : json.getString(keyPayUrl);
			sign = json.isNull(keySign) ? null: json.getString(keySign);
			notifyUrl = json.isNull(keyNotify) ? null : json.getString(keyNotify);
			timestamp = json.isNull(keyTimestamp) ? null : json.getString(keyTimestamp);
			extra = json.isNull(keyExtra) ? null: json.getString(keyExtra);
			
		} catch (JSONException e) {
			// The assignments stop where the exception was thrown: fields read before it keep
			// their new values and later ones keep their old values.
			e.printStackTrace();
		}
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}
	
	@Override
	public String getModuleName() {
		return "ChargeResp";
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getAmount() {
		return amount;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getSign() {
		return sign;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getExtra() {
		return extra;
	}

}
