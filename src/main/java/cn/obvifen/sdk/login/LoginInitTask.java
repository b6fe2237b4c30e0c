/*
 * Applies the string result of an initialization step to LoginActivity on the UI. handleResult
 * stops the loading spinner. On "ok" it saves the three stored contact entries, switches the
 * activity to the login layout, reruns its view setup and pushes a LoginView. A null result shows
 * a network error message instead. Every path ends by making the confirm button and message text
 * visible.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.view.View;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.DeviceUtils;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.ContactInfo;
import cn.obvifen.sdk.login.ui.LoginView;

class LoginInitTask extends ActivityTask<String> {
    final LoginActivity activity;

    LoginInitTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onTaskResult(String result) {
        String tag = result;
        handleResult(tag);
    }

    protected void handleResult(String result) {
        activity.rotateImage.clearAnimation();
        activity.rotateImage.setVisibility(View.GONE);
        if (result != null) {
            if (result.equals("ok")) {
                DeviceUtils.saveContactInfo(activity.context,
                    new ContactInfo(BaseInfoStore.getContactPrimary(activity.context), 
                    				BaseInfoStore.getContactSecondary(activity.context),
                    				BaseInfoStore.getContactTertiary(activity.context)));
                activity.setContentView(ResUtil.getLayoutId(activity.context, "obvifen_login_activity"));
                activity.initViews();

                activity.attachView(new LoginView(activity.getBaseContext(), activity));
            }
        } else {
            activity.displayText
                .setText(StringLookup.getString(activity.getBaseContext(), 
                		ResUtil.getStringId(activity.context, "obvifen_sdk_init_network_server_error")));
        }
        activity.confirmButton.setVisibility(View.VISIBLE);
        activity.displayText.setVisibility(View.VISIBLE);
    }

    @Override
    protected String runTask() {
        // Returns defaultResult(); its empty string is neither null nor "ok", so handleResult only
        // hides the spinner and reveals the button and text.
        return defaultResult();
    }

    @Override
    protected void onTaskStart() {

    }

    protected String defaultResult() {
        return "";
    }
}
