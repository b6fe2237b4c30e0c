/*
 * Parses the nested "OneKeyGameResp" object into a game ID, token, extra data, timestamp and
 * signature; toJson returns null, so the class serves only incoming data.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

/**
 * 一键游戏
 * @ClassName:   OneKeyGameData
 *
 */
public class OneKeyGameData implements DataModule {
	// key map
	private static final String TYPE_NAME = "OneKeyGameResp";

	private final String KEY_GAME_ID = "a";
	private final String KEY_TOKEN = "b";
	private final String KEY_EXTRA = "c";
	private final String KEY_TIMESTAMP = "d";
	private final String KEY_SIGN = "e";

	public String gameId = "";
	public String token = "";
	public String extra = "";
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
		// If the nested object is absent, every field keeps its previous value; if it is present
		// but a key is missing, that field falls back to "" or 0.
		JSONObject object = (JSONObject) jsonObject.opt(getModuleName());
		if (object != null) {
			token = object.optString(KEY_TOKEN, "");
			gameId = object.optString(KEY_GAME_ID, "");
			extra = object.optString(KEY_EXTRA, "");
			timestamp = object.optLong(KEY_TIMESTAMP, 0);
			sign = object.optString(KEY_SIGN, "");
			// Only the timestamp and sign are logged; the token and extra data are left out.
			Logger.log("OneKeyGameRespResult - " + ",timestamp=" + timestamp
					+ ",sign=" + sign);
		}
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}
}
