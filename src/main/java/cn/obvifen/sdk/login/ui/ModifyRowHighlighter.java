package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for AccountManageView's modify row. Unlike the other rows, it also switches the
 * activity's account shadow.
 */
class ModifyRowHighlighter implements View.OnTouchListener {
	final AccountManageView owner;

	ModifyRowHighlighter(AccountManageView accountManageView) {
		this.owner = accountManageView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On press, the account shadow turns off and the modify row is highlighted; on release
		// or cancel both are restored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The shadow comes back only on UP or CANCEL, so a press must end in one of them or it
			// stays off.
			owner.activity.setAccountShadow(false);
			owner.modifyLayout.setBackgroundColor(-658195);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			owner.activity.setAccountShadow(true);
			owner.modifyLayout.setBackgroundColor(0);
		}
		// Not consuming the event keeps the normal click working after the highlight.
		return false;
	}
}
