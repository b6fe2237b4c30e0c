/*
 * Shows a dialog with a seconds label, which the caller updates through setSeconds, and a cancel
 * button. The button calls cancel(), which fires the cancel listener set here. So a button press
 * and any other cancel both reach CancelFlagListener and set LoginView.autoLoginPending.
 */
package cn.obvifen.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;

public class AutoLoginDialog extends Dialog {

	public View contentView;
	
	public TextView secondsText;
	
	public Button cancelButton;
	
	public AutoLoginDialog(Context context) {
		super(context,
				ResUtil.getStyleId(context, "obvifen_download_dialog"));
		LayoutInflater inflater = LayoutInflater.from(context);
    	contentView = inflater.inflate(ResUtil.getLayoutId(context, "obvifen_auto_login_dialog"), null);
    	int background = ResUtil.getDrawableId(context, "obvifen_pay_dailog_shape");
    	contentView.setBackgroundResource(background);
    	setContentView(contentView);
    	
    	// setContentView must already have run, or these lookups find no views and return null.
    	secondsText = (TextView) findViewById(ResUtil.getId(context, "obvifen_autologin_seconds_tv"));
    	cancelButton = (Button) findViewById(ResUtil.getId(context, "obvifen_autologin_cancel_btn"));
    	cancelButton.setOnClickListener(new CancelClickListener(this));
    	setOnCancelListener(new CancelFlagListener(this));
	}
	
	public void setSeconds(int seconds){
		// The int becomes text through "" + seconds, because setText(int) would treat the number
		// as a string resource id.
		this.secondsText.setText("" + seconds);
	}

}
