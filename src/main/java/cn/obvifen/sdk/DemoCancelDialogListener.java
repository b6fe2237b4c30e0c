/*
 * Cancel listener for the demo's dialogs. It keeps a reference to the demo but does nothing when a
 * dialog is cancelled.
 */
package cn.obvifen.sdk;

import android.content.DialogInterface;

class DemoCancelDialogListener implements DialogInterface.OnCancelListener {
	final QdSdkDemo demo;

	DemoCancelDialogListener(QdSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
