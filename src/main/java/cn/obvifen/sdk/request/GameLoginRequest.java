/*
 * Wraps a game ID as a one-field request: toJson puts gameId under key "a", and getModuleName
 * reports "GameLogin".
 */
package cn.obvifen.sdk.request;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginRequest implements DataModule {
	private final String keyGameLogin = "a";
	public static final String TYPE_NAME = "GameLogin";

	/**
	 * 游戏ID
	 */
	public int gameId = 0;

	public GameLoginRequest(int id) {
		gameId = id;
	}

	@Override
	public JSONObject toJson() {

		JSONObject json = null;
		// The ID is written as an int, so id 42 becomes {"a":42}; a JSONException yields null
		// rather than a partly filled object.
		try {
			json = new JSONObject();
			json.put(keyGameLogin, gameId);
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
