/*
 * Handles the login reply: ResultInfo reads the common fields, then UserLoginData, which also
 * updates SmsConfig, and then the SessionInfo result, all from one JSON object.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * 处理用户登录
 * @ClassName:   UserLoginResponse
 *
 */
public class UserLoginResponse extends ResultInfo {

	public SessionInfo result = new SessionInfo(); // Result对象

	public UserLoginData data = new UserLoginData(); // Data对象

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			data.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
