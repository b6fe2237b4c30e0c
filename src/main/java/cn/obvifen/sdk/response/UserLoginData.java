/*
 * Parses the nested "UserLoginResp" object into SMS support info, a timestamp, a signature and SMS
 * prices. It also reports whether prices were given by setting the shared static flag
 * SmsConfig.hasSmsPrices.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.SmsConfig;
import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

public class UserLoginData implements DataModule {
	// key map
	private final String TYPE_NAME = "UserLoginResp";

	private final String KEY_SUPPORT_SMS_PRICES = "a";
	private final String KEY_TIMESTAMP = "b";
	private final String KEY_SIGN = "c";
	private final String KEY_SMS_PRICES = "e";
	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";
	public String smsPrices = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		JSONObject object = (JSONObject) jsonObject.opt(getModuleName());
		if (object != null) {
			supportSmsPrices = object.optString(KEY_SUPPORT_SMS_PRICES, "");
			timestamp = object.optLong(KEY_TIMESTAMP, 0);
			sign = object.optString(KEY_SIGN, "");
			smsPrices = object.optString(KEY_SMS_PRICES, "");
			// The flag is rewritten on every parse that finds the nested object: any non-empty
			// value under "e" sets it true, and an empty or absent "e" sets it false. Without the
			// nested object the flag keeps its last value.
			if (smsPrices != null && !smsPrices.equals("")) {
				SmsConfig.hasSmsPrices = true;
			} else {
				SmsConfig.hasSmsPrices = false;
			}

			Logger.log("UserLoginRespResult - " + ",supportSmsPrices="
					+ supportSmsPrices + ",timestamp=" + timestamp + ",sign="
					+ sign);
		}
	}

	@Override
	public String getModuleName() {
		return TYPE_NAME;
	}
}
