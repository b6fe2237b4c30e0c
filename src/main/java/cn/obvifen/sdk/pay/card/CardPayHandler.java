/*
 * Handles a card pay result message. An obj text of "success", in any letter case, reports the
 * order's money through the activity callback. Anything else shows the failure text.
 */
package cn.obvifen.sdk.pay.card;

import android.os.Handler;
import android.os.Message;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

class CardPayHandler extends Handler
{
  final CardPayDialog dialog;

  CardPayHandler(final CardPayDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg)
  {
    ChargeResult payResult = new ChargeResult();
    payResult.setOrderId(dialog.orderId);
    payResult.setPaymentId(dialog.selectedChannel.getChargeType());
    // obj must be non-null, because toString is called on it directly.
    String resultInfo = msg.obj.toString();
    payResult.setDesc(resultInfo);
    // equalsIgnoreCase is used, so "SUCCESS" or "Success" also count as success.
    if (resultInfo.equalsIgnoreCase("success"))
    {
      payResult.setStatusCode("0");
      PayCallbackInfo cbInfo = new PayCallbackInfo();
      cbInfo.statusCode = 0;
      cbInfo.money = dialog.payOrder.getMoney();
      cbInfo.desc = dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_success_des"));
      dialog.activity.callback(cbInfo);
    } else
    {
      payResult.setStatusCode("-1");
      dialog.showMessage(dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_fail")));
    }
  }
}
