/*
 * Shows customer service contact details for either the management center or the login screen. The
 * constructor keeps whichever activity type the controller is, and initViews fills the hotline and
 * QQ lines from BaseInfoStore and shows or hides the service section from SdkConfig. Attaching
 * turns on that activity's title bar and either marks the service menu entry or shows the contact
 * title; detaching turns both off again.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.ManagementCenterActivity;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

public class CustomerServiceView extends LoginBaseView {
    private TextView qqText;
    private TextView hotlineText;
    /**
     * Set by the instanceof checks in the constructor; a controller of neither type leaves both
     * null, so attaching and detaching then change no title bar, menu or message.
     */
    private ManagementCenterActivity managementActivity = null;
    private LoginActivity loginActivity = null;

    LinearLayout serviceLayout;
    Context context;
    public CustomerServiceView(Context context,
                               LoginViewController controller) {
        super(context, ResUtil.getLayoutId(context,
                "obvifen_customer_services_view"));
        this.context = context;
        if ((controller instanceof ManagementCenterActivity))
            this.managementActivity = ((ManagementCenterActivity) controller);
        if ((controller instanceof LoginActivity))
            this.loginActivity = ((LoginActivity) controller);
        initViews();
    }

    private void initViews() {
        hotlineText = (TextView) findViewById(ResUtil.getId(context, "obvifen_s_hotline_tv"));
        qqText = (TextView) findViewById(ResUtil.getId(context, "obvifen_s_qq_tv"));

        // Both lines start empty, so a missing or empty value leaves its line blank.
        hotlineText.setText("");
        qqText.setText("");
        String qq = BaseInfoStore.getQqNumber(context);
        String hotline = BaseInfoStore.getHotline(context);
        if ((hotline != null) && (!"".equals(hotline))) {
            // Every x in the string template is replaced by the value: a template of Hotline: x
            // with 400123 becomes Hotline: 400123.
            hotlineText.setText(
                    StringLookup.getString(getContext(),
                    ResUtil.getStringId(context, "obvifen_hotline"))
                    .replace("x", hotline));
        }
        if ((qq != null) && (!"".equals(qq))){
            qqText.setText(
                    StringLookup.getString(
                    getContext(),
                    ResUtil.getStringId(context, "obvifen_qq"))
                    .replace("x", qq));
        }
        serviceLayout = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_s_4"));
        // A showServiceEntry of 0 hides the section; any other value shows it.
        if(SdkConfig.showServiceEntry == 0){
            serviceLayout.setVisibility(View.GONE);
        }else{
            serviceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (this.managementActivity != null) {
            this.managementActivity.setTitleBarVisible(true);
            // Marks the service entry as selected; detaching undoes this.
            this.managementActivity.setMenuSelected(View.VISIBLE, ManagementCenterActivity.VIEW_SERVICE);
        }
        if (this.loginActivity != null) {
            this.loginActivity.setTitleBarVisible(true);
            // 0 is View.VISIBLE, matching the View.GONE sent on detach.
            this.loginActivity.showMessage(
                    0,
                    StringLookup.getString(getContext(),
                            ResUtil.getStringId(context,
                                    "obvifen_login_contactus_tv1")));
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.managementActivity != null) {
            this.managementActivity.setTitleBarVisible(false);
            // Passing View.GONE with 0 undoes the selection made on attach.
            this.managementActivity.setMenuSelected(View.GONE, 0);
        }
        if (this.loginActivity != null) {
            this.loginActivity.setTitleBarVisible(false);
            this.loginActivity.showMessage(View.GONE, "");
        }
        super.onDetachedFromWindow();
    }
}
