/*
 * Opens the user service web page from a pay detail page. Clicks on any view other than the
 * service text are ignored, and the page URL comes from BaseInfoStore, with the order's role id
 * passed along to WebViewActivity.
 */
package cn.obvifen.sdk.pay.view;

import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.pay.WebViewActivity;

class UserServiceClickListener
  implements View.OnClickListener
{
  final PayDetailView view;
  
  UserServiceClickListener(PayDetailView view)
  {
    this.view = view;
  }
  
  public void onClick(View v)
  {
    if (v.getId() != ResUtil.getId(view.activity, "obvifen_paydetail_userservice_tv")) {
      return;
    }
    String helpwebutl = BaseInfoStore.getUserServiceUrl(view.activity.getBaseContext());
    WebViewActivity.start(view.activity, null, 0, helpwebutl, view.payOrder.getRoleId());
  }
}
