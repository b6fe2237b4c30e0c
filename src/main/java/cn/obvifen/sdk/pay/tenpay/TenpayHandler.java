/*
 * Turns the status string in a message's obj into the result of a tenpay charge. It serves the
 * view whose handler TenpayOrderTask passes to WebViewActivity.start. handleMessage runs on the
 * looper of the thread that created this Handler.
 */
package cn.obvifen.sdk.pay.tenpay;

import android.os.Handler;
import android.os.Message;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

class TenpayHandler extends Handler {
	final TenpayChargeView view;

	TenpayHandler(TenpayChargeView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be non-null. Any text other than "success", in any letter case, is treated
		// as a failure.
		final String statusCode = msg.obj.toString();
		if (statusCode.equalsIgnoreCase("success")) {
			UserCenterApi.startStatisticsThread(view.activity, "charge", "success", "tenpay");
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			info.money = this.view.payOrder.getMoney();
			info.desc = view.activity.getResources().getString(ResUtil.getStringId(this.view.activity, "obvifen_pay_success_des"));
			view.activity.callback(info);
		} else {
			view.showMessage(view.activity.getResources().getString(ResUtil.getStringId(view.activity, "obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(view.activity, "charge", "fail", "tenpay");
		}

	}
}
