/*
 * Reacts to a cancelled dialog in the management center. When the view stack is not empty, it sets
 * the title to the operation-cancelled string, looked up through the base context, and calls
 * setBusy(true) on the top view, which must be a LoginBaseView.
 */
package cn.obvifen.sdk.login;

import android.content.DialogInterface;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.ui.LoginBaseView;

class ManagementCancelListener implements DialogInterface.OnCancelListener {
    final ManagementCenterActivity activity;

    ManagementCancelListener(ManagementCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.viewStack.size() > 0) {
            activity.setTitle(StringLookup.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "obvifen_operate_cancelled")));
            ((LoginBaseView) activity.viewStack.peek()).setBusy(true);
        }
    }
}
