package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	ViewTouchHighlighter(AccountManageView paramAccountManageView) {
		this.owner = paramAccountManageView;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; a cancelled gesture (action 3) never clears
		// the highlight.
		if (paramMotionEvent.getAction() == 0)
			owner.unbindLayout.setBackgroundColor(-658195);
		else if (1 == paramMotionEvent.getAction())
		{
			owner.unbindLayout.setBackgroundColor(0);
		}
		// Returning false lets the touched view still receive its click.
		return false;
	}
}
