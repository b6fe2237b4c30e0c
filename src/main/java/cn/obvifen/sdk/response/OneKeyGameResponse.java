/*
 * Parses the one-key game reply: after ResultInfo reads the common fields, the data section is
 * filled before the SessionInfo result, both from the same JSON object.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;

import org.json.JSONObject;

/**
 * 一键游戏
 * 
 */
public class OneKeyGameResponse extends ResultInfo {

	public SessionInfo result = new SessionInfo(); // Result对象
	public OneKeyGameData data = new OneKeyGameData(); // Data对象

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			data.fromJson(jsonObject);
			result.fromJson(jsonObject);
		}
	}

}
