package cn.obvifen.sdk.login.ui;

import android.text.InputType;
import android.view.View;

/**
 * 显示/隐藏密码的监听
 * 
 * Flips the login password field between visible and masked, using the eye button's selected
 * state as the current mode.
 */
class LoginPasswordToggleListener implements View.OnClickListener {
	final LoginView loginView;

	LoginPasswordToggleListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onClick(View v) {
		// Selected means the password is shown. The class flag must stay in both input types,
		// since a variation alone is not a text type.
		if (loginView.eyeButton.isSelected()) {// 设置为未显示状态
			loginView.eyeButton.setSelected(false);
			loginView.eyeButton.setText("显示");
			// 设置为不可见文本
			loginView.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			// 设置为显示状态
			loginView.eyeButton.setSelected(true);
			// 设置为可见文本
			loginView.eyeButton.setText("隐藏");
			// Button state, label and input type change together. A mismatch would make the next
			// click flip the wrong way.
			loginView.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
