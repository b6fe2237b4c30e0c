/*
 * Modal notice for a completed payment that names the game through a format string resource. The
 * caller's listener is attached to the confirm button, and the dialog can't be cancelled, so
 * closing it is left to the listener the caller supplies.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.pay.PayActivity;

public class PaySuccessDialog
  extends Dialog
{
  public PaySuccessDialog(PayActivity activity, View.OnClickListener listener)
  {
    super(activity);
    this.activity = activity;
    // The feature must be requested before setContentView.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResUtil.getLayoutId(activity, "obvifen_pay_success_dialog"));
    // Neither the back key nor a touch outside the dialog closes it.
    setCancelable(false);
    TextView tv = (TextView)findViewById(ResUtil.getId(activity, "obvifen_paysuccess_des"));
    Button btn = (Button)findViewById(ResUtil.getId(activity, "obvifen_paysuccess_comfirm"));
    btn.setOnClickListener(listener);
    String text = getContext().getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success"));
    // A null game name fills the format argument with an empty string, so the text never shows
    // "null".
    String game = BaseInfoStore.getGameName(this.activity.getBaseContext());
    if (game != null) {
      text = String.format(text, new Object[] { game == null ? "" : game });
    } else {
      text = String.format(text, new Object[] { "" });
    }
    tv.setText(text);
  }
  
  private Drawable background;
  private PayActivity activity;
}
