/*
 * Parses a reply that has the common ResultInfo fields plus a SessionInfo result but no data
 * section; null input leaves everything untouched.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * 简易Common返回, 没有Data数据
 * 
 *
 */
public class SimpleCommonResponse extends ResultInfo {

	public SessionInfo result = new SessionInfo();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
