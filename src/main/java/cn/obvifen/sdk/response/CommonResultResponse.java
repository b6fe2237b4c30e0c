/*
 * Parses a response that carries only a Result section: fromJson lets ResultInfo read the common
 * fields, then fills the SessionInfo from the same object.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * 带Result对象的返回
 * @ClassName:   CommonResultResponse
 *
 */
@SuppressWarnings("serial")
public class CommonResultResponse extends ResultInfo {

	public SessionInfo result = new SessionInfo();	//Result对象	

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
