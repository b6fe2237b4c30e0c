/*
 * Pairs a phone number with a verification code for the "VerifyCode" module; the keys are public
 * constants so other code can use the same names.
 */
package cn.obvifen.sdk.request;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements DataModule {
	public static final String KEY_PHONE = "a";
	public static final String KEY_CODE = "b";
	public static final String TYPE_NAME = "VerifyCode";

	/**
	 * 手机号
	 */
	private String phone = "";
	/**
	 * 验证码
	 */
	private String code = "";

	/**
	 * 
	 * @param phone
	 * @param code
	 */
	public VerifyCodeRequest(String phone, String code) {
		this.phone = phone;
		this.code = code;
	}

	@Override
	public JSONObject toJson() {

		JSONObject json = null;
		// Both values are always put, whether or not they are empty; a JSONException leads to a
		// null return instead of a thrown exception.
		try {
			json = new JSONObject();
			json.put(KEY_PHONE, phone);
			json.put(KEY_CODE, code);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}

}
