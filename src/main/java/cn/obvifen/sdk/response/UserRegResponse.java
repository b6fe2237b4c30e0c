/*
 * Handles the registration reply: ResultInfo reads the common fields, then UserRegData and the
 * SessionInfo result are each filled from the same top-level JSON object.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * 处理用户注册
 * @ClassName:   UserRegResponse
 *
 */
public class UserRegResponse extends ResultInfo {

	public SessionInfo result = new SessionInfo();	//Result对象	
	
	public UserRegData data = new UserRegData();	//Data对象	


	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			data.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
