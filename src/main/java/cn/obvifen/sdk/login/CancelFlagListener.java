/*
 * On any cancel of the dialog it is attached to, sets the static LoginView.autoLoginPending flag
 * to true; nothing here clears it.
 */
package cn.obvifen.sdk.login;

import android.content.DialogInterface;

import cn.obvifen.sdk.login.ui.LoginView;

class CancelFlagListener implements DialogInterface.OnCancelListener {

		final AutoLoginDialog dialog;
		
		CancelFlagListener(AutoLoginDialog dialog){
			this.dialog = dialog;
		}
    	
		@Override
		public void onCancel(DialogInterface arg0) {
			LoginView.autoLoginPending = true;
		}
}
