/*
 * Shows a single-button dialog-styled activity with a title and message and calls the listener
 * when the button is pressed. start keeps its arguments in static fields and launches the
 * activity, which reads them in onCreate, so a second start replaces the first one's text and
 * listener.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

public class ConfirmDialog extends Activity implements OnClickListener {
	private static String CONTENT;
	private static String TITLE;
	private static Context mContext;
	private LinearLayout btnConfirm; 
	private TextView textTITLE, textContent;
	private static String TAG = ConfirmDialog.class.getSimpleName();
        public static X3DListener mListener;
	public static void start(Context context, X3DListener listener, String title, String content) {
		mContext = context;
		TITLE = title;
		CONTENT = content;
                mListener = listener;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, ConfirmDialog.class);
		mContext.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(X3DResUtil.getLayoutId(this, "x3dgame_confirm_dialog"));
		
		btnConfirm= (LinearLayout) findViewById(X3DResUtil.getId(this, "x3d_confirm_btn"));
                btnConfirm.setOnClickListener(this);
        textTITLE = (TextView)findViewById(X3DResUtil.getId(this, "x3d_textbox_title"));
        textTITLE.setText(TITLE);
        // The title and content also get this listener, but onClick acts only on the confirm
        // button's id, so taps on the text do nothing.
        textTITLE.setOnClickListener(this);
        textContent = (TextView) findViewById(X3DResUtil.getId(this, "x3d_textbox_content"));
        textContent.setText(CONTENT);
        textContent.setOnClickListener(this);
	}

	//back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // skip the default key handling, so the back key cannot close the dialog
        return false;
	}
	
	@Override
    public void onClick(View v) {
        if (v.getId() == X3DResUtil.getId(this, "x3d_confirm_btn")) {
            // A null listener is allowed; the dialog still closes.
            if (mListener != null) {
            	mListener.x3dCallback();
            }
            // The listener runs before finish is called.
            this.finish();
        }
    }
}
