/*
 * Shows its fixed message as a long toast on the management center activity when run; unlike the
 * login variant, it uses LENGTH_LONG.
 */
package cn.obvifen.sdk.login;

import android.widget.Toast;

class ManagementToastRunnable implements Runnable {
    final ManagementCenterActivity activity;
    final String message;

    ManagementToastRunnable(ManagementCenterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_LONG).show();
    }
}
