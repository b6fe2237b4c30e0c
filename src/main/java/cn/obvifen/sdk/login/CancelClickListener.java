/*
 * Cancels the given dialog on click, so its cancel listener runs as on any other cancel.
 */
package cn.obvifen.sdk.login;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	
		final AutoLoginDialog dialog;
		
		CancelClickListener(AutoLoginDialog dialog){
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			dialog.cancel();
		}
    	
    }
