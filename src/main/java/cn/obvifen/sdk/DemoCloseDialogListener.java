/*
 * Dialog button listener that finishes the demo activity whenever it is clicked, whatever the
 * value of which.
 */
package cn.obvifen.sdk;

import android.content.DialogInterface;

class DemoCloseDialogListener implements DialogInterface.OnClickListener {
	final QdSdkDemo demo;

	DemoCloseDialogListener(QdSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		demo.finish();
	}
}
