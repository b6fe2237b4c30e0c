/*
 * Reads a user ID, timestamp and signature from the nested "UserRegResp" object; toJson returns
 * null, so the class only parses incoming data.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

/**
 * 注册用户（邮箱、手机、游客）
 */
public class UserRegData implements DataModule {
	// key map
	private final String TYPE_NAME = "UserRegResp";

	private final String KEY_USER_ID = "a";
	private final String KEY_TIMESTAMP = "b";
	private final String KEY_SIGN = "c";
	public String userId = "";
	public long timestamp = 0;
	public String sign = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// With no nested object, all three fields keep their earlier values; a missing timestamp
		// key gives 0 and a missing string key gives "".
		JSONObject object = (JSONObject) jsonObject.opt(getModuleName());
		if (object != null) {
			userId = object.optString(KEY_USER_ID, "");
			timestamp = object.optLong(KEY_TIMESTAMP, 0);
			sign = object.optString(KEY_SIGN, "");
		}
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}
}
