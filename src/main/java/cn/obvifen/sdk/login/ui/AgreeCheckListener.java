/*
 * Ties the agreement checkbox of BindEmailView to its submit button: checking it makes the button
 * clickable with one background drawable, and clearing it makes the button unclickable with
 * another.
 */
package cn.obvifen.sdk.login.ui;

import android.widget.CompoundButton;

import cn.obvifen.sdk.common.utils.ResUtil;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BindEmailView owner;

    AgreeCheckListener(BindEmailView bindEmailView) {
        this.owner = bindEmailView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,
            boolean isChecked) {
        if (isChecked) {
            this.owner.submitButton.setClickable(true);
            this.owner.submitButton.setBackgroundDrawable(this.owner
                    .getResources()
                    .getDrawable(
                            ResUtil.getDrawableId(owner.context,
                                    "obvifen_login_bt_s")));
            // A drawable background can bring its own padding, so the padding is zeroed after
            // every swap to keep the button's text placement fixed.
            this.owner.submitButton.setPadding(0, 0, 0, 0);
        } else {
            this.owner.submitButton.setClickable(false);
            this.owner.submitButton.setBackgroundDrawable(this.owner
                    .getResources()
                    .getDrawable(
                            ResUtil.getDrawableId(owner.context,
                                    "obvifen_btn_res_no")));
            this.owner.submitButton.setPadding(0, 0, 0, 0);
        }
    }
}
