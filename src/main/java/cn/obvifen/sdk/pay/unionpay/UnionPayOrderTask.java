/*
 * Requests a union pay order in the background and starts the payment plug-in with the returned
 * transaction number. requestOrder posts pay parameters built from the owner's payOrder with the
 * "upmp_charge" tag. handleOrderResponse dismisses the waiting dialog and checks the reply before
 * calling UnionPayLauncher.
 */
package cn.obvifen.sdk.pay.unionpay;

import android.app.Activity;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.ui.WaitingDialogs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayOrderTask extends ActivityTask {
	final UnionPayChargeView owner;

	public UnionPayOrderTask(UnionPayChargeView owner) {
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
		Map params = LoginSession.getInstance().buildPayParams(this.owner.payOrder.getMoney(), this.owner.payOrder.getProductId(), this.owner.payOrder.getRoleId(), "upmp_charge",
				this.owner.activity);
		String result = null;
		// Null parameters skip the request and yield null, which handleOrderResponse treats as a
		// failure.
		if (params != null) {
			result = UserCenterApi.postCharge(params);
			Logger.debug("unpay 订单", "" + result);
		}
		return result;
	}

	protected void handleOrderResponse(String orderResult) {
		WaitingDialogs.dismissDialog(this.owner.dialog);
		if ((orderResult == null) || (orderResult.equals(""))) {
			this.owner.showMessage(this.owner.activity.getResources().getString(ResUtil.getStringId(this.owner.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "uppay");
			return;
		}
		try {
			JSONObject orderObj = new JSONObject(orderResult);
			if (orderObj != null) {
				int code = orderObj.getInt("code");
				String message = orderObj.getString("message");
				if (code == 0) {
					// With code 0, an empty message or an empty "tn" returns quietly, with no
					// message to the user and no statistic.
					if ((message == null) || (message.equals(""))) {
						return;
					}
					JSONObject msgObj = new JSONObject(message);
					if (msgObj != null) {
						String tn = msgObj.getString("tn");
						if ((tn == null) || (tn.equals(""))) {
							return;
						}
						// "00" equals UnionPayLauncher.MODE_RELEASE, so the plug-in always runs in
						// release mode here.
						UnionPayLauncher.startPayment(this.owner.activity, tn, "00");
					}
					return;
				}
				// A nonzero code records a fail statistic but shows no message.
				UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "uppay");
				return;
			}

			UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "uppay");
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			this.owner.showMessage(this.owner.activity.getResources().getString(ResUtil.getStringId(this.owner.activity, "obvifen_pay_fail")));
		}
		// Every path inside the try returns, so only the JSONException path reaches this
		// statistic, after the failure message is shown.
		UserCenterApi.startStatisticsThread(this.owner.activity, "charge", "fail", "uppay");
	}

	@Override
	public Activity getActivity() {
		return this.owner.activity;
	}
}
