/*
 * Carries the outcome of a payment: payment id, order id, status code, result code and
 * description. It writes them as JSON under keys "a" to "e" for the "ChargeResult" module. It is
 * write-only, since fromJson ignores its input, and toString gives a readable dump of all five
 * fields.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult implements DataModule {
	public static final String KEY_A = "a";
	public static final String KEY_B = "b";
	public static final String KEY_C = "c";
	public static final String KEY_D = "d";
	public static final String KEY_E = "e";
	private int paymentId;
	private String orderId;
	private String statusCode;
	private String resultCode;
	private String desc;

	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// paymentId is an int and is always written, so an unset value appears as 0; the
			// string fields drop their keys when null.
			obj.put(KEY_A, paymentId);
			obj.put(KEY_B, orderId);
			obj.put(KEY_C, statusCode);
			obj.put(KEY_D, resultCode);
			obj.put(KEY_E, desc);
		} catch (JSONException e) {
			// On any JSONException the method returns null rather than a partly filled object.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public String getModuleName() {
		return "ChargeResult";
	}

	/**
	 * 设置支付类型，取值见 {@link cn.obvifen.sdk.pay.entity.ChargeStyles}
	 */
	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 
	 * 支付平台返回的结果代码
	 * 
	 * @param resultCode
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "(paymentId=" + paymentId + ",orderId=" + orderId + ",statusCode=" + statusCode + ",resultCode=" + resultCode + ",desc=" + desc + ")";
	}

}
