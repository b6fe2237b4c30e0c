/*
 * Next-button handler for the login screen: advances a FindPasswordView on top of the content
 * stack by one page and ignores the click for any other view.
 */
package cn.obvifen.sdk.login;

import android.view.View;

import cn.obvifen.sdk.login.ui.FindPasswordView;

class LoginNextClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginNextClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.contentStack.peek() instanceof FindPasswordView) {
            ((FindPasswordView) activity.contentStack.peek()).showNextPage();
        }
    }
}
