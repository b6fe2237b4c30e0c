/*
 * Runnable that shows a short toast in PayActivity; showToastMsg posts it with runOnUiThread so
 * that it runs on the main thread.
 */
package cn.obvifen.sdk.pay;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final  PayActivity activity;
	final  String message;
	ToastRunnable(PayActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

}
