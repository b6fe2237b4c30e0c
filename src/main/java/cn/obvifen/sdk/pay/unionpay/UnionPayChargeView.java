/*
 * Shows the union pay detail screen. Its confirm button starts a UnionPayOrderTask behind a
 * waiting dialog. handlePayResult turns the pay plug-in's status string into either a callback or
 * a failure message. Statistics are recorded under the "uppay" tag for open, success, fail and
 * cancel.
 */
package cn.obvifen.sdk.pay.unionpay;

import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.ui.WaitingDialogs;

public class UnionPayChargeView extends PayDetailView implements View.OnClickListener {
	private PayInfo pay;
	private String orderNo;
	private long lastClickTime = 0;

	public UnionPayChargeView(PayActivity activity, int layout) {
		super(activity, layout);
	}

	@Override
	public void reset() {
		initViews();
	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long clickTime = System.currentTimeMillis();
		// A tap within 1500 ms of the last accepted one is ignored and does not move
		// lastClickTime, so repeated taps in that window cannot start a second order.
		if (clickTime - lastClickTime < 1500)
		return;
		lastClickTime = clickTime;
		int vId = v.getId();
		if (vId == ResUtil.getId(activity, "obvifen_paydetail_confirm")) {
			dialog = WaitingDialogs.showWaitingDialog(activity);
			new UnionPayOrderTask(this).execute();
			LoginSession.testMode = true;
			UserCenterApi.startStatisticsThread(activity, "charge", "open", "uppay");
		} else if (vId == ResUtil.getId(activity, "obvifen_pay_chargemoney")) {
			showAmountDialog();
		}
	}

	public void handlePayResult(String statusCode) {
		Logger.debug("sssssssssssssssss", "" + statusCode);
		Boolean result = false;
		// A null status throws here; the comparisons ignore case.
		if (statusCode.equalsIgnoreCase("success")) {
			result = true;
			UserCenterApi.startStatisticsThread(activity, "charge", "success", "uppay");
		} else if (statusCode.equalsIgnoreCase("fail")) {
			UserCenterApi.startStatisticsThread(activity, "charge", "fail", "uppay");
		} else if (statusCode.equalsIgnoreCase("cancel")) {
			UserCenterApi.startStatisticsThread(activity, "charge", "cancel", "uppay");
		}
		// Only "success" reaches the callback, with status 0 and the order's money. "fail",
		// "cancel" and any unknown string all show the failure message, and an unknown string
		// records no statistic.
		if (result) {
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			info.money = this.payOrder.getMoney();
			info.desc = activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
			activity.callback(info);
		} else {
			showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_fail")));
		}
	}

}
