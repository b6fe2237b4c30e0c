/*
 * Counts down the auto-login dialog once per second. doInBackground publishes each remaining
 * second to the dialog. onPostExecute closes the dialog, clears LoginView.autoLoginPending and
 * calls submitLogin only for a zero result.
 */
package cn.obvifen.sdk.login.ui;

import android.os.AsyncTask;

/**
 * Background task that runs the auto-login countdown.
 * 自动登录倒计时的后台任务
 */
class CountdownTask extends AsyncTask<Integer, Integer, Integer> {

    final LoginView host;

    CountdownTask(LoginView host) {
        this.host = host;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Integer doInBackground(Integer... timer) {
        int i = timer[0];

        while (true) {
            publishProgress(i);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }

            // When the static flag is set, the count stops early with a non-zero value, so no
            // login is submitted.
            if (LoginView.autoLoginPending) {
                break;
            }

            // A start of 3 publishes 3, 2, 1 and returns 0 after about three seconds; a start of 0
            // or less never hits zero here.
            if (--i == 0) {
                break;
            }
        }

        return i;
    }

    /**
     * @See android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected void onPostExecute(Integer i) {
        if (host.autoLoginDialog != null && host.autoLoginDialog.isShowing()) {
            host.autoLoginDialog.cancel();
        }
        LoginView.autoLoginPending = false;

        if (i == 0) {
            host.submitLogin();
        }
    }

    /**
     * @See android.os.AsyncTask#onProgressUpdate(Progress...)
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        host.autoLoginDialog.setSeconds(progress[0]);
    }
}
