/*
 * Restyles a button in place for one of three states: install, start game or download. The label
 * string and the background drawable are looked up by resource name through ResUtil.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;
import android.widget.Button;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;

public class ButtonStyler {

    public static void applyInstallStyle(Context context, Button button) {
        button.setText(StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_start_install")));
        button.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_install_btn_s"));
        // Padding is cleared after the background is set because a background drawable can bring
        // its own padding.
        button.setPadding(0, 0, 0, 0);
    }

    public static void applyStartGameStyle(Context context, Button button) {
        button.setText(StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_start_game")));
        button.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_reg_btn_s"));
        button.setPadding(0, 0, 0, 0);
    }

    public static void applyDownloadStyle(Context context, Button button) {
        button.setText(StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_start_download")));
        button.setBackgroundDrawable(context.getResources().getDrawable(ResUtil.getDrawableId(context, "obvifen_login_bt_s")));
        button.setPadding(0, 0, 0, 0);
    }
}
