/*
 * Parses a login-by-code reply: ResultInfo reads the common fields, then the code data and the
 * SessionInfo result are filled, in that order, from the same top-level object.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * @ClassName:   LoginVerifyCodeResponse
 *
 */
public class LoginVerifyCodeResponse extends ResultInfo {

	public LoginVerifyCodeData data = new LoginVerifyCodeData();
	public SessionInfo result = new SessionInfo();
	
	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			data.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
