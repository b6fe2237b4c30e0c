/*
 * Reacts to a cancelled login dialog: if any content view is on the stack, it sets the activity
 * title to the operation-cancelled string and calls setBusy(true) on the top view, which must be a
 * LoginBaseView.
 */
package cn.obvifen.sdk.login;

import android.content.DialogInterface;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.ui.LoginBaseView;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.contentStack.size() > 0) {
            activity.setTitle(StringLookup.getString(activity.getBaseContext(), ResUtil.getStringId(activity.context, "obvifen_operate_cancelled")));
            ((LoginBaseView) activity.contentStack.peek()).setBusy(true);
        }
    }
}
