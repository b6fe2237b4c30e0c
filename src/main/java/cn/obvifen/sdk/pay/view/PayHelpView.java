/*
 * Pay page that shows the activity's help text, rendered from HTML, in its own layout; it holds no
 * state that needs resetting.
 */
package cn.obvifen.sdk.pay.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.PayPage;

public class PayHelpView
  extends PayPage
{
  public PayHelpView(PayActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Nothing to clear, because the text is bound again on every getView call.
   */
  public void reset() {}
  
  public View getView()
  {
    View rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_help_view"), null);
    
    helpText = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_help")));
    // Null help info renders as an empty view instead of failing.
    helpText.setText(Html.fromHtml(activity.helpInfo != null ? activity.helpInfo : ""));
    reset();
    return rootView;
  }
  
  protected TextView helpText;
  protected PayActivity activity;
}
