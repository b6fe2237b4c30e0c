/*
 * Shows the tenpay charge detail screen and starts an order when its confirm button is pressed. A
 * click creates the waiting dialog and a TenpayOrderTask, which later dismisses that dialog. The
 * view's handler is passed on to the web-page step.
 */
package cn.obvifen.sdk.pay.tenpay;

import android.os.Handler;
import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.ui.WaitingDialogs;

public class TenpayChargeView extends PayDetailView implements View.OnClickListener {
	private PayInfo pay;
	private String orderNo;
	Handler handler = new TenpayHandler(this);
	private long lastClickTime = 0;

	public TenpayChargeView(PayActivity activity, int layout) {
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
		// A click closer than 1500 ms to the last accepted one is dropped without updating
		// lastClickTime. For example, after an accepted click at t, a click at t+1000 is dropped
		// and one at t+1600 is accepted.
		if (clickTime - lastClickTime < 1500)
		return;
		lastClickTime = clickTime;
		int vId = v.getId();
		if (vId == ResUtil.getId(activity, "obvifen_paydetail_confirm")) {
			dialog = WaitingDialogs.showWaitingDialog(activity);
			new TenpayOrderTask(this).execute();
			LoginSession.testMode = true;
			UserCenterApi.startStatisticsThread(activity, "charge", "open", "tenpay");
		} else if (vId == ResUtil.getId(activity, "obvifen_pay_chargemoney")) {
			showAmountDialog();
		}
	}
}
