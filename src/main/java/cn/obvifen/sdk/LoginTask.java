/*
 * Runnable that posts the login parameters to the user center, parses the reply as JSON and passes
 * its integer code to the listener.
 */
package cn.obvifen.sdk;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvifen.sdk.login.account.UserCenterApi;

final class LoginTask implements Runnable {
	final Map params;
	final LoginStatusListener callback;

	LoginTask(Map params, LoginStatusListener cb) {
		this.params = params;
		this.callback = cb;
	}

	public void run() {
		String ret = UserCenterApi.postUserCenter(params);
		Log.e("judge ret=", String.valueOf(ret));
		// A null or empty reply ends the task without calling the listener. So does a reply that
		// fails to parse or lacks code or message, because the JSONException is only printed.
		if (null != ret && !ret.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(ret);
				if (json != null) {
					int code = json.getInt("code");
					String msg = json.getString("message");
					if (code == 0) {
						callback.onResult(code);
					} else {
						callback.onResult(code);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
