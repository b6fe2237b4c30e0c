package cn.obvifen.sdk.login.ui;

import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 修改密码视图中的小眼睛点击监听，每点击一次，密码可见状态来回切换
 */
class PasswordToggleListener implements View.OnClickListener {

    final ModifyPasswordView modifyView;

    PasswordToggleListener(ModifyPasswordView paramModifyPasswordView)
    {
        modifyView = paramModifyPasswordView;
    }

    public void onClick(View paramView)
    {
        if (  modifyView.eyeImage.isSelected() ) {
            // when selected, set not selected.
            modifyView.eyeImage.setSelected(false);
            // set eye closed image.
            modifyView.eyeImage.setBackgroundResource( ResUtil.getDrawableId(modifyView.context, "obvifen_eye_off"));
            // hide the new password
            modifyView.newPasswordEdit.setInputType(129);
        }
        else
        {
            // when not selected, set selected.
            modifyView.eyeImage.setSelected(true);
            // set eye opened image.
            modifyView.eyeImage.setBackgroundResource( ResUtil.getDrawableId(modifyView.context, "obvifen_eye_on"));
            // show the new password
            modifyView.newPasswordEdit.setInputType(145);
        }

    }


}
