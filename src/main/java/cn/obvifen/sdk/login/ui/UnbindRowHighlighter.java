/*
 * Highlights the unbind row of AccountManageView with a fixed color on press and resets it to 0 on
 * release or cancel, returning false so the touch still reaches normal click handling.
 */
package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class UnbindRowHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	UnbindRowHighlighter(AccountManageView accountManageView) {
		this.owner = accountManageView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			owner.unbindLayout.setBackgroundColor(-658195);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			owner.unbindLayout.setBackgroundColor(0);
		}
		return false;
	}
}
