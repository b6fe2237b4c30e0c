/*
 * Asks the charge server for an Alipay order and starts the payment. buildRequestBody builds pay
 * parameters from the session and the dialog's payOrder, then posts them. handleResponse dismisses
 * the waiting dialog that AlipayDialog opened. It then either shows the failure text or hands the
 * order message to AlipayOrderThread.
 */
package cn.obvifen.sdk.pay.alipay;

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

class AlipayOrderTask extends ActivityTask{
	final AlipayDialog dialog;
	
	public AlipayOrderTask(AlipayDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public Activity getActivity() {
		return dialog.activity;
	}

	@Override
	protected void onPostExecute(Object result) {
        handleResponse((String) result);
	}
	
	protected void handleResponse(String response){
		WaitingDialogs.dismissDialog(dialog.dialog);
		// A null or empty response also covers the case where buildRequestBody got no parameters
		// and sent nothing.
		if (response == null||response.equals("")) {
			dialog.showMessage(dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "alipay");
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			if (null != result) {
				// getInt and getString throw JSONException when "code" or "message" is missing,
				// which reaches the catch below. Only code 0 goes on to payment; other codes leave
				// the screen as it is.
				int statusCode = result.getInt("code");
				String message = result.getString("message");
				if (statusCode == 0) {
					// The payment call runs on its own thread, which reports back through
					// dialog.handler.
					new AlipayOrderThread(dialog, message).start();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.showMessage(dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "alipay");
		}
	}

	@Override
	protected Object doInBackground() {
		String orderResult = buildRequestBody();
		return orderResult;
	}

	@Override
	protected void onPreExecute() {
	}
	
	protected String buildRequestBody(){
		
		Map requestPay = LoginSession
				.getInstance()
				.buildPayParams(dialog.payOrder.getMoney(),
						dialog.payOrder.getProductId(), dialog.payOrder.getRoleId(),
						"alipay_charge",dialog.activity);

		String response = null;
		// When the session builds no parameters, no request is sent and null is returned.
		if (requestPay != null) {
			response = UserCenterApi.postCharge(requestPay);
			Logger.debug("alipay 订单", "" + response);
		}
		return response;
	}

}
