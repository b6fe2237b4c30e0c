/*
 * Builds the request body for a bind operation: the constructor stores four values, toJson writes
 * them under single-letter keys, and getModuleName supplies the label "BindInfo" that callers pair
 * with the body.
 */
package cn.obvifen.sdk.request;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoRequest implements DataModule {
	public final String keyBindValue = "a";
	public final String keyBindAccount = "b";
	public final String keyBindCode = "c";
	public final String keyBindType = "d";

	public static final String TYPE_NAME = "BindInfo";

	/**
	 * bindType is meant to hold MODE_ONE or MODE_TWO, but nothing here checks the value; the
	 * field's default of 0 is always replaced by the constructor argument.
	 */
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	/**
	 * 手机号/邮箱账号/用户账号
	 */
	public String bindValue = "";
	/**
	 * 当前已登录的用户账号
	 */
	public String bindAccount = "";
	/**
	 * 验证码/密码
	 */
	public String bindCode = "";

	/**
	 * MODE_ONE,MODE_TWO
	 */
	public int bindType = 0;

	public BindInfoRequest(String bindValue, String bindAccount, String bindCode, int bindType) {
		this.bindValue = bindValue;
		this.bindAccount = bindAccount;
		this.bindCode = bindCode;
		this.bindType = bindType;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		// On a JSONException the stack trace is printed and null is returned, so a caller must
		// check for null before using the body.
		try {
			json = new JSONObject();
			json.put(keyBindValue, bindValue);
			json.put(keyBindAccount, bindAccount);
			json.put(keyBindCode, bindCode);
			json.put(keyBindType, bindType);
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
