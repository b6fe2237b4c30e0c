/*
 * Runs the Alipay pay screen. A confirm tap opens a waiting dialog and starts AlipayOrderTask to
 * request an order. AlipayOrderThread then pays that order and posts the result to the handler
 * field, where AlipayHandler reads it.
 */
package cn.obvifen.sdk.pay.alipay;

import android.os.Handler;
import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.ui.WaitingDialogs;

public class AlipayDialog extends PayDetailView implements View.OnClickListener{
	private AlipayOrderTask task;
	private long lastClickTime = 0;
	

	public AlipayDialog(PayActivity ctx,int dialogH) {
		super(ctx,dialogH);
	}

	static final int MSG_PAY_RESULT = 1;
	private String orderId;

	private PayInfo order;

	@Override
	public void reset() {
		initViews();
	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first click always passes. Example: with the last
		// accepted click at 10000 ms, a click at 11200 is dropped (1200 < 1500) and does not move
		// lastClickTime, so a click at 11600 passes.
		if (curClickTime - lastClickTime < 1500)
		{
			return;
		} else
		{
			lastClickTime = curClickTime;
		}
		int id = v.getId();
		if (id == ResUtil.getId(activity,"obvifen_paydetail_confirm")) 
		{
			dialog = WaitingDialogs.showWaitingDialog(activity);
			task = new AlipayOrderTask(this);
			task.execute();
			LoginSession.testMode = true;
			UserCenterApi.startStatisticsThread(activity, "charge", "open", "alipay");
			
		} else if (id ==  ResUtil.getId(activity,"obvifen_pay_chargemoney"))
		{
			showAmountDialog();
		}
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * dialog, so result messages from AlipayOrderThread are handled there.
	 */
	Handler handler = new AlipayHandler(this);



}
