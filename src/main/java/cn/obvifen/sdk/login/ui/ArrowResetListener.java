package cn.obvifen.sdk.login.ui;

import android.widget.PopupWindow;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * Restores the dropdown arrow background when the account dropdown popup is
 * dismissed.
 * 账号下拉弹窗关闭后恢复箭头背景图
 */
class ArrowResetListener implements PopupWindow.OnDismissListener {

    final LoginView host;

    ArrowResetListener(LoginView host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        // The arrow view may be absent when the popup closes. The check avoids a null dereference
        // before restoring the down-arrow image.
        if (host.downArrow != null) {
            host.downArrow.setBackgroundResource(ResUtil.getDrawableId(host.appContext, "obvifen_arrow_down"));
        }
    }
}
