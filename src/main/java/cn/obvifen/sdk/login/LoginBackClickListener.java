/*
 * Back-button handler for the login screen: when the top of the content stack is a
 * FindPasswordView, it steps that view back a page; otherwise the click does nothing.
 */
package cn.obvifen.sdk.login;

import android.view.View;

import cn.obvifen.sdk.login.ui.FindPasswordView;

class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.contentStack.peek() instanceof FindPasswordView) {
            ((FindPasswordView) activity.contentStack.peek()).showPreviousPage();
        }
    }
}
