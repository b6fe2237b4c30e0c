/*
 * Builds a registration request from an account, a password and a phone number, which toJson
 * writes under the private keys "a", "b" and "c" with the label "UserReg".
 */
package cn.obvifen.sdk.request;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements DataModule {
	private final String keyAccount = "a";
	private final String keyPassword = "b";
	private final String keyPhone = "c";
	public static final String TYPE_NAME = "UserReg";

	private String account = "";
	private String password = "";
	private String phone = "";

	public UserRegRequest(String account, String password, String phone) {
		this.account = account;
		this.password = password;
		this.phone = phone;
	}

	@Override
	public JSONObject toJson() {

		JSONObject json = null;
		try {
			json = new JSONObject();
			// Each field is added only when it is neither null nor empty. For example, account
			// "u1", password "" and phone "123" give just keys "a" and "c"; with all three empty
			// the result is an empty object.
			if (account != null && !"".equals(account)) {
				json.put(keyAccount, account);
			}
			if (password != null && !"".equals(password)) {
				json.put(keyPassword, password);
			}
			if (phone != null && !"".equals(phone)) {
				json.put(keyPhone, phone);
			}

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
