/*
 * Shows its fixed message as a short toast on the login activity when run, so callers can queue
 * the toast as a Runnable.
 */
package cn.obvifen.sdk.login;

import android.widget.Toast;

class LoginToastRunnable implements Runnable {
    final LoginActivity activity;
    final String message;

    LoginToastRunnable(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
