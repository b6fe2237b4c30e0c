/*
 * Carries a password change for an account. The account, old password and new password stay
 * private and leave the object only through toJson, under keys "a", "b" and "c", labelled
 * "UpdatePwd".
 */
package cn.obvifen.sdk.request;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest implements DataModule {
	public final String keyAccount = "a";
	public final String keyOldPassword = "b";
	public final String keyNewPassword = "c";
	public static final String TYPE_NAME = "UpdatePwd";

	private String account = "";
	private String oldPassword = "";
	private String newPassword = "";

	public UpdatePwdRequest(String account, String oldpwd, String newpwd) {
		this.account = account;
		this.oldPassword = oldpwd;
		this.newPassword = newpwd;
	}

	@Override
	public JSONObject toJson() {

		JSONObject json = null;
		// All three fields are written even when they are empty; any JSONException discards the
		// object and returns null.
		try {
			json = new JSONObject();
			json.put(keyAccount, this.account);
			json.put(keyOldPassword, oldPassword);
			json.put(keyNewPassword, newPassword);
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
