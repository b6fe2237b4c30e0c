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
		// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; a release or a cancelled
		// gesture clears the highlight.
		if (paramMotionEvent.getAction() == 0)
			owner.unbindLayout.setBackgroundColor(-658195);
		else if (1 == paramMotionEvent.getAction() || 3 == paramMotionEvent.getAction())
		{
			owner.unbindLayout.setBackgroundColor(0);
		}
		// Returning false lets the touched view still receive its click.
		return false;
	}
}
