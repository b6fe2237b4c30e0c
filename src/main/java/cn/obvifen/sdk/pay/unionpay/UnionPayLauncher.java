package cn.obvifen.sdk.pay.unionpay;

import android.app.Activity;

import com.unionpay.plugin.PaymentActivity;

/**
 * 
 * 银联支付调用类
 * 
 */
public class UnionPayLauncher {
	/** 01 - 开发模式 00 - 发布模式 */
	public static final String MODE_TEST = "01";
	public static final String MODE_RELEASE = "00";

	/**
	 * 启动银联支付
	 * 
	 * @param context
	 *            上下文
	 * @param tn
	 *            银联任务号
	 * @param mode
	 *            开发模式
	 */
	public static void startPayment(Activity context, String tn, String mode) {
		// the plug-in's "pay_result" comes back to PayActivity.onActivityResult
		PaymentActivity.start(context, tn, mode);
	}

}
