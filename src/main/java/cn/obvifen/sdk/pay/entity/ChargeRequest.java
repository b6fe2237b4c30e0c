/*
 * Serializes an order number and a pay token into a two-key JSON object under the "Charge" module
 * name. It only writes, and fromJson ignores its input.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRequest implements DataModule {
	private String orderNo; // 订单id
	private String payToken; // 支付token
	public final static String KEY_A = "a"; // 订单id
	public final static String KEY_B = "b"; // 支付token

	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			// A null orderNo or payToken drops its key, because org.json's put removes the mapping
			// for a null value.
			obj = new JSONObject();
			obj.put(KEY_A, orderNo);
			obj.put(KEY_B, payToken);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public String getModuleName() {
		return "Charge";
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}
}
