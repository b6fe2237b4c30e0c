/*
 * Parses a response that holds only the common ResultInfo fields; a null object leaves the
 * instance unchanged.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;

import org.json.JSONObject;

/**
 * 简易Common返回, 没有Data数据,没有Result
 * 
 *
 */
public class EmptyResponse extends ResultInfo {

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
		}
	}

}
