package cn.obvifen.sdk.login.ui;

import android.view.MotionEvent;
import android.view.View;

class PasswordToggleTouchListener implements View.OnTouchListener {
	final AccountManageView owner;

	PasswordToggleTouchListener(AccountManageView paramAccountManageView) {
		this.owner = paramAccountManageView;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// On press, the account shadow turns off and the modify row is highlighted; on release
		// or cancel (3) both are restored.
		if (paramMotionEvent.getAction() == 0) {
			owner.activity.setAccountShadow(false);
			owner.modifyLayout.setBackgroundColor(-658195);
		} else if (paramMotionEvent.getAction() == 1 || paramMotionEvent.getAction() == 3) {
			owner.activity.setAccountShadow(true);
			owner.modifyLayout.setBackgroundColor(0);
		}
		// Not consuming the event keeps the normal click working after the highlight.
		return false;
	}
}
