/*
 * Tints the change row of AccountManageView with a fixed color on press and resets it to 0 on
 * release or cancel, returning false so the touch is not consumed and normal click handling still
 * runs.
 */
package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class ChangeRowHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	ChangeRowHighlighter(AccountManageView accountManageView) {
		this.owner = accountManageView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			owner.changeLayout.setBackgroundColor(-658195);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			owner.changeLayout.setBackgroundColor(0);
		}
		return false;
	}
}
