/*
 * Payment callback for the demo. When a payment finishes, it shows the string form of the payment
 * info as a short toast on the demo activity.
 */
package cn.obvifen.sdk;

import android.widget.Toast;

import cn.obvifen.sdk.pay.QdPayCallback;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

class DemoPayCallback implements QdPayCallback {
	final QdSdkDemo demo;

	DemoPayCallback(QdSdkDemo demo) {
		this.demo = demo;
	}

	/**
	 * 回调函数.
	 * 
	 * @param info
	 */
	@Override
	public void onPayFinish(PayCallbackInfo info) {
		Toast.makeText(demo, info.toString(), Toast.LENGTH_SHORT).show();
	}
}
