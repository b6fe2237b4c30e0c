/*
 * Dialog button listener that holds a demo reference and does nothing when clicked.
 */
package cn.obvifen.sdk;

import android.content.DialogInterface;

class DemoNoOpDialogListener implements DialogInterface.OnClickListener {
	final QdSdkDemo demo;

	DemoNoOpDialogListener(QdSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
