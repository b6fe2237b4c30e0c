/*
 * Runnable that shows its stored message as a short toast on the demo activity when run.
 */
package cn.obvifen.sdk;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final QdSdkDemo demo;
	final String message;

	ToastRunnable(QdSdkDemo demo, String msg) {
		this.demo = demo;
		this.message = msg;
	}

	@Override
	public void run() {
		Toast.makeText(demo, message, Toast.LENGTH_SHORT).show();
	}
}
