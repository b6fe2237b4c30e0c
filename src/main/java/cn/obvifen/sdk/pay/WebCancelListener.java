/*
 * Closes the web activity when the dialog it is attached to gets cancelled; WebViewActivity uses
 * it for its loading dialog.
 */
package cn.obvifen.sdk.pay;

import android.content.DialogInterface;

class WebCancelListener implements DialogInterface.OnCancelListener{
	final WebViewActivity activity;
	
	WebCancelListener(WebViewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
