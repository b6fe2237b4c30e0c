package cn.obvifen.sdk.pay.alipay;

class AlipayOrderThread extends Thread
{
	final AlipayDialog dialog;
	String orderMessage;

	public AlipayOrderThread(final AlipayDialog dialog2, String orderMessage)
	{
		dialog = dialog2;
		this.orderMessage = orderMessage;
	}

	@Override
	public void run()
	{

	}
}
