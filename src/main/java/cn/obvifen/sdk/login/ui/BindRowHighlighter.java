package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	ButtonTouchHighlighter(AccountManageView paramAccountManageView) {
		this.owner = paramAccountManageView;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, so the highlight stays
		// on while the finger is down and is cleared on release or cancel.
		if (paramMotionEvent.getAction() == 0)
			owner.bindLayout.setBackgroundColor(-658195);
		else if (1 == paramMotionEvent.getAction() || 3 == paramMotionEvent.getAction())
		{
			owner.bindLayout.setBackgroundColor(0);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
