/*
 * Login callback for the demo. On success (0) it shows the user name, hides the login and extra
 * login views and shows the logged-in view. On quit (-2) it logs the message and reports the exit.
 */
package cn.obvifen.sdk;

import android.view.View;

import cn.obvifen.sdk.common.utils.Logger;

class DemoLoginResultHandler implements QdLoginCallback {
	final QdSdkDemo demo;

	DemoLoginResultHandler(QdSdkDemo demo) {
		this.demo = demo;
	}

	/**
	 * 回调.
	 */
	@Override
	public void callback(int ret, String msg, QdLoginResult result) {
		// Only this branch dereferences result, so it may be null for other codes; codes besides 0
		// and -2 are ignored.
		if (ret == 0) {
			demo.showMessage("Demo: [" + result.userName + "] 登录成功 ");

			demo.loginView.setVisibility(View.GONE);
			demo.loginExtraView.setVisibility(View.GONE);
			demo.loggedInView.setVisibility(View.VISIBLE);

		} else if (ret == -2) {
			Logger.debug("obvifen_sdk_login_user_quit", msg);
			demo.showMessage("Demo: 退出登录模块");
		}
	}
}
