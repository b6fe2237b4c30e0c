/*
 * Turns the Alipay client's result text into an outcome for the user. Success reports the order's
 * money through the activity callback. An empty result, or a status outside the two success
 * values, shows the failure text. Each path logs a "charge" statistics event for "alipay".
 */
package cn.obvifen.sdk.pay.alipay;

import android.os.Handler;
import android.os.Message;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

class AlipayHandler extends Handler
{
	final AlipayDialog dialog;

	AlipayHandler(final AlipayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Logger.debug("tag", "mHandler .................");
		// This check runs before msg.what, so a null or empty text fails for any message type. The
		// cast means obj must be a String.
		if (((String) msg.obj) == null || ((String) msg.obj).length() == 0)
		{
			dialog.showMessage(dialog.activity.getResources()
					.getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_fail")));
			UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "alipay");
			return;
		}
		AlipayResult payResult = new AlipayResult((String) msg.obj);

		switch (msg.what)
		{
		case AlipayDialog.MSG_PAY_RESULT:
			Boolean flag = false;
			// "9000" and "8000" both count as success; any other status shows the failure text.
			if (payResult.resultStatus.equals("9000") || payResult.resultStatus.equals("8000")) {
				flag = true;
				UserCenterApi.startStatisticsThread(dialog.activity, "charge", "success", "alipay");
			} else
			{
				UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "alipay");
			}
			if (flag == true)
			{
				// statusCode 0 plus the order's money tells the activity callback that the payment
				// succeeded.
				PayCallbackInfo cbInfo = new PayCallbackInfo();
				cbInfo.statusCode = 0;
				cbInfo.money = dialog.payOrder.getMoney();
				cbInfo.desc = dialog.activity.getResources()
						.getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_success_des"));
				dialog.activity.callback(cbInfo);
			} else
			{
				dialog.showMessage(dialog.activity.getResources()
						.getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_fail")));
			}
			break;
		default:
			break;
		}
	}
}
