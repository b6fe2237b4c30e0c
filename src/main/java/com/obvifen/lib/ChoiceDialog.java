/*
 * Shows a dialog-styled activity with a message, an agree button, a cancel button and an optional
 * sign toggle, and records the toggle's state through PermissionHelper under the title given to
 * start. start stores its arguments in static fields and launches the activity, and onCreate reads
 * them, so start must run first and each call overwrites the previous one's values. Agree finishes
 * the dialog and calls the listener; cancel finishes it, finishes the launching activity when that
 * is an Activity, and ends the process.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

public class ChoiceDialog extends Activity implements OnClickListener {
	private static String CONTENT;
	private static String TITLE;
	private static Context mContext;
	private Button btnConfirm, btnCancel, btnSign;
	private TextView textTitle, textContent;
	private static X3DListener mListener;
    /**
     * Set to true just before the agree callback runs; nothing in this class clears it.
     */
    public static boolean resumeFromChoiceDialog = false;
	private static boolean mShowSign = false;
	/**
	 * Starts unchecked for each new activity; each tap on the sign button flips it.
	 */
	private boolean signFlag = false;
	private LinearLayout signLayout;
	
	public static void start(Context context, X3DListener listener, String title, String text, boolean isShowSign) {
		mContext = context;
		TITLE = title;
		CONTENT = text;
		mListener = listener;
		mShowSign = isShowSign;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, ChoiceDialog.class);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(X3DResUtil.getLayoutId(this, "x3dgame_choice_dialog"));
		
		btnSign = (Button) findViewById(X3DResUtil.getId(this, "x3d_choice_sign"));
		btnSign.setOnClickListener(this);
		
		btnConfirm= (Button) findViewById(X3DResUtil.getId(this, "x3d_agree_btn"));
        btnConfirm.setOnClickListener(this);
        
        btnCancel= (Button) findViewById(X3DResUtil.getId(this, "x3d_cancel_btn"));
        btnCancel.setOnClickListener(this);
        
        textTitle = (TextView) findViewById(X3DResUtil.getId(this, "x3d_single_textbox_title"));
        textContent = (TextView) findViewById(X3DResUtil.getId(this, "x3d_single_textbox"));
        // TITLE is not displayed here; it serves only as the preference key in
        // setPreferenceStatus.
        textContent.setText(CONTENT);
        
        signLayout = (LinearLayout) findViewById(X3DResUtil.getId(this, "x3d_sign_layout"));
        // When the sign row is hidden signFlag stays false, so every close stores true.
        if (! mShowSign) {
        	signLayout.setVisibility(View.GONE);
        	textTitle.setVisibility(View.VISIBLE);
        }
	}
	
	public void onBackPressed() {
		if (signFlag) {
			// A checked toggle stores false and an unchecked one true, the same rule the buttons
			// follow.
			PermissionHelper.setPreferenceStatus(mContext, TITLE, false);
		} else {
			PermissionHelper.setPreferenceStatus(mContext, TITLE, true);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == X3DResUtil.getId(this, "x3d_choice_sign")) {
			signFlag=!signFlag;
			if(signFlag){
				btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_selected"));
			} else {
				btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_normal"));
			}
		} else {
			if (signFlag) {
				PermissionHelper.setPreferenceStatus(mContext, TITLE, false);
			} else {
				PermissionHelper.setPreferenceStatus(mContext, TITLE, true);
			}
			if (v.getId() == X3DResUtil.getId(this, "x3d_agree_btn")) {
				this.finish();
                resumeFromChoiceDialog = true;
				mListener.x3dCallback();
			} else if (v.getId() == X3DResUtil.getId(this, "x3d_cancel_btn")) {
				this.finish();
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
                // Terminates the whole process after both activities are asked to finish.
                System.exit(0);
			} 
		}
	}

}
