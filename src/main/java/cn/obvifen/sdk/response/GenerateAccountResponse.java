/*
 * Combines the common ResultInfo fields with GenerateAccountData, both read from the same
 * top-level JSON object passed to fromJson.
 */
package cn.obvifen.sdk.response;

import cn.obvifen.sdk.data.ResultInfo;

import org.json.JSONObject;

/**
 * @ClassName:   GenerateAccountResponse
 *
 */
public class GenerateAccountResponse extends ResultInfo {

	public GenerateAccountData data = new GenerateAccountData();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			super.fromJson(jsonObject);
			data.fromJson(jsonObject);
		}
	}

}
