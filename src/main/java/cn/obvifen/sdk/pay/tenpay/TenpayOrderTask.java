/*
 * Requests a tenpay order in the background and acts on the reply. requestOrder builds pay
 * parameters from the owner's payOrder and posts them. handleOrderResponse dismisses the owner's
 * waiting dialog, then either opens the returned url in WebViewActivity or shows a failure and
 * records a fail statistic.
 */
package cn.obvifen.sdk.pay.tenpay;

import android.app.Activity;
import android.util.Log;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.WebViewActivity;
import cn.obvifen.sdk.ui.WaitingDialogs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TenpayOrderTask extends ActivityTask {
	final TenpayChargeView owner;

	public TenpayOrderTask(TenpayChargeView owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground() {
		return requestOrder();
	}

	@Override
	protected void onPostExecute(Object object) {
		handleOrderResponse((String) object);
	}

	@Override
	protected void onPreExecute() {
	}

	protected String requestOrder() {
		Map params = LoginSession.getInstance().buildPayParams(this.owner.payOrder.getMoney(), this.owner.payOrder.getProductId(), this.owner.payOrder.getRoleId(), "tenpay_charge",
				this.owner.activity);
		String result = null;
		// When buildPayParams returns null, no request is sent and null is returned, which
		// handleOrderResponse treats as a failure.
		if (params != null) {
			result = UserCenterApi.postCharge(params);
			Log.d("tenpay 订单", "" + result);
		}
		return result;
	}

	protected void handleOrderResponse(String orderResult) {
		// The dialog is dismissed before any check, so it closes on every outcome.
		WaitingDialogs.dismissDialog(this.owner.dialog);
		if ((orderResult == null) || ("".equals(orderResult))) {
			this.owner.showMessage(this.owner.activity.getResources().getString(ResUtil.getStringId(this.owner.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "tenpay");
			return;
		}
		try {
			JSONObject orderObj = new JSONObject(orderResult);
			if (orderObj != null) {
				// A missing "code" or "message" throws and takes the catch path to the failure
				// message.
				int code = orderObj.getInt("code");
				String message = orderObj.getString("message");
				if (code == 0) {
					// The message field is itself a JSON string holding the url, so it is parsed a
					// second time.
					JSONObject msgObj = new JSONObject(message);
					String url = msgObj.getString("url");
					if ((!url.startsWith("http://")) && (!url.startsWith("https://")))
						url = "http://" + url;
					WebViewActivity.start(this.owner.activity, this.owner.handler, 1, url, this.owner.payOrder.getProductId());
				} else {
					// A nonzero code only logs the message and records a fail statistic; nothing
					// is shown to the user.
					Logger.debug("pay error", "" + message);
					UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "tenpay");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.owner.showMessage(this.owner.activity.getResources().getString(ResUtil.getStringId(this.owner.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "tenpay");
		}
	}

	@Override
	public Activity getActivity() {
		return this.owner.activity;
	}
}
