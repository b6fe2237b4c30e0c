/*
 * Status listener for the demo that logs the raw result code, then logs whether it equals
 * QdSdkManager.MSDN.
 */
package cn.obvifen.sdk;

import android.util.Log;

class DemoLoginStatusListener implements LoginStatusListener {
	final QdSdkDemo demo;

	DemoLoginStatusListener(QdSdkDemo demo) {
		this.demo = demo;
	}

	public void onResult(int resultCode) {
		Log.e("code =", "" + resultCode);
		if (resultCode == QdSdkManager.MSDN) {
			Log.e("code =", "MSDN");
		} else {
			Log.e("code =", "qdsdk");
		}
	}
}
