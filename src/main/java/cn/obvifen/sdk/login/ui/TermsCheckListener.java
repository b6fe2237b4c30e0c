/*
 * Enables the register form's submit button only while the terms box is checked, switching between
 * an active and an inactive background.
 */
package cn.obvifen.sdk.login.ui;

import android.widget.CompoundButton;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 接受协议勾选框的变化事件
 * @see RegisterView
 */
class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterView owner;

    TermsCheckListener(RegisterView registerView)
    {
        this.owner = registerView;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            // enable the button
            this.owner.submitButton.setClickable(true);
            this.owner.submitButton.setBackgroundDrawable(this.owner.getResources().getDrawable( ResUtil.getDrawableId(this.owner.appContext, "obvifen_login_bt_s")));
            // Padding is reset after each background change because setting a drawable background
            // can apply that drawable's own padding.
            this.owner.submitButton.setPadding(0, 0, 0, 0);

            return;
        }
        else
        {
            //disable the button
            this.owner.submitButton.setClickable(false);
            // While unclickable, taps on the button no longer produce clicks, so
            // RegisterView.onClick is not reached for it.
            this.owner.submitButton.setBackgroundDrawable(this.owner.getResources().getDrawable( ResUtil.getDrawableId(this.owner.appContext, "obvifen_btn_res_no")));
            this.owner.submitButton.setPadding(0, 0, 0, 0);
        }
    }
}
