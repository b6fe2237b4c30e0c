/*
 * Sends the bind request built by BindEmailView through UserCenterApi and reports the server
 * reply. doInBackground returns the raw response string from buildParams, which onPostExecute
 * passes to handleResponse.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.login.account.UserCenterApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BindEmailTask extends ActivityTask {
	final BindEmailView owner;
	final Map params;

	BindEmailTask(BindEmailView bindEmailView, Map params) {
		this.owner = bindEmailView;
		this.params = params;
	}

	@Override
	public Activity getActivity() {
		return this.owner.loginActivity;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	protected void handleResponse(String response) {
		// Undoes the callback.show() made when the task started, before any check of the result.
		this.owner.callback.hide();
		if ((response == null) || (response.equals(""))) {
			this.owner.callback
					.setTitle(StringLookup.getString(
							owner.getContext(),
							ResUtil.getStringId(owner.context,
									"obvifen_netwrok_error")));
			return;
		}

		try {
			JSONObject message = new JSONObject(response);
			// The code is read but not branched on; a missing or non-integer code throws into the
			// catch, so no toast appears.
			message.getInt("code");
			String strMessage = message.getString("message");
			if (strMessage == null || strMessage.equals("")) {
				Toast.makeText(owner.context, "操作失败，请重试...", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(owner.context, "" + strMessage, Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			// Unparsable replies are only logged; the title and toasts stay unchanged.
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground() {
		return buildParams();
	}

	@Override
	protected void onPreExecute() {
	}

	protected String buildParams() {
		return UserCenterApi.postUserCenter(this.params);
	}

}
