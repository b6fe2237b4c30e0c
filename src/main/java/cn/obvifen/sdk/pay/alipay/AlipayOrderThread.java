package cn.obvifen.sdk.pay.alipay;

import com.alipay.client.AlipayClient;

/**
 * Runs the client call on its own thread. The result reaches the UI only through the dialog's
 * handler.
 */
class AlipayOrderThread extends Thread
{
	final AlipayDialog dialog;
	String orderMessage;

	public AlipayOrderThread(final AlipayDialog dialog, String orderMessage)
	{
		this.dialog = dialog;
		this.orderMessage = orderMessage;
	}

	/**
	 * Hands the order to the Alipay client and its result text to the dialog's handler.
	 */
	@Override
	public void run()
	{
		String result = AlipayClient.pay(dialog.activity, orderMessage);
		dialog.handler.sendMessage(dialog.handler.obtainMessage(AlipayDialog.MSG_PAY_RESULT, result));
	}
}
