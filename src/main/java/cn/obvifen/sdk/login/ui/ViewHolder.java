package cn.obvifen.sdk.login.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewHolder used to recycle account list items.
 * 账号列表项的复用容器
 */
class ViewHolder {
    final LoginView host;
    /**
     * Cached child views of one row, stored in the row's tag so lookups run only when the row is
     * inflated.
     */
    TextView nameView;
    RelativeLayout deleteView;
    ViewHolder(LoginView host) {
        this.host = host;
    }
}
