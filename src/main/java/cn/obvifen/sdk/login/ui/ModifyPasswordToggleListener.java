package cn.obvifen.sdk.login.ui;

import android.text.InputType;
import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 修改密码视图中的小眼睛点击监听，每点击一次，密码可见状态来回切换
 */
class ModifyPasswordToggleListener implements View.OnClickListener {

    final ModifyPasswordView modifyView;

    ModifyPasswordToggleListener(ModifyPasswordView modifyPasswordView)
    {
        modifyView = modifyPasswordView;
    }

    public void onClick(View view)
    {
        // The selected state is the only record of the mode. The image and the input type are
        // derived from it each click.
        if (  modifyView.eyeImage.isSelected() ) {
            // when selected, set not selected.
            modifyView.eyeImage.setSelected(false);
            // set eye closed image.
            modifyView.eyeImage.setBackgroundResource( ResUtil.getDrawableId(modifyView.context, "obvifen_eye_off"));
            // hide the new password
            modifyView.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            // when not selected, set selected.
            modifyView.eyeImage.setSelected(true);
            // set eye opened image.
            modifyView.eyeImage.setBackgroundResource( ResUtil.getDrawableId(modifyView.context, "obvifen_eye_on"));
            // show the new password
            modifyView.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

    }


}
