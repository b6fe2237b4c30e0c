/*
 * Highlights the bind row of AccountManageView with a fixed color while pressed and resets it to 0
 * on release or cancel; returning false leaves the touch for normal click handling.
 */
package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class BindRowHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	BindRowHighlighter(AccountManageView accountManageView) {
		this.owner = accountManageView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			owner.bindLayout.setBackgroundColor(-658195);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			owner.bindLayout.setBackgroundColor(0);
		}
		return false;
	}
}
