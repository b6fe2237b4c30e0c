package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class TextTouchHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	TextTouchHighlighter(AccountManageView paramAccountManageView) {
		this.owner = paramAccountManageView;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		// The same highlight as the other listeners: DOWN (0) sets the colour and UP (1) or
		// CANCEL (3) resets it to transparent (0).
		if (paramMotionEvent.getAction() == 0)
			owner.changeLayout.setBackgroundColor(-658195);
		else if (1 == paramMotionEvent.getAction() || 3 == paramMotionEvent.getAction())
		{
			owner.changeLayout.setBackgroundColor(0);
		}
		// Returning false passes the touch on, so clicks still fire.
		return false;
	}
}
