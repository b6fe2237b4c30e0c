/*
 * Runs on the card dialog's mainHandler with the lines fetched by CardSubmitThread. It dismisses
 * the loading dialog and reads the result code from the lines. It then either reports success
 * through the activity callback or shows the card-submit failure text. Either way it starts an
 * OrderStatusPoller with the order and the ChargeResult it built.
 */
package cn.obvifen.sdk.pay.card;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringUtils;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.status.OrderStatusPoller;
import cn.obvifen.sdk.pay.status.PayUtils;
import cn.obvifen.sdk.ui.WaitingDialogs;

import java.util.List;

class CardSubmitRunnable
  implements Runnable
{
  final CardSubmitThread thread;
  final List results;

  CardSubmitRunnable(CardSubmitThread thread, List results)
  {
    this.thread = thread;
    this.results = results;
  }

  @Override
  public void run()
  {
    WaitingDialogs.dismissDialog(this.thread.dialog.loadingDialog);
    ChargeResult payResult = new ChargeResult();
    payResult.setOrderId(this.thread.dialog.orderId);
    payResult.setPaymentId(this.thread.dialog.selectedChannel.getChargeType());
    if ((this.results != null) && (this.results.size() > 0))
    {
      payResult.setDesc(this.results.toString());
      // The code is read from the list's string form. For lines ["r1_Code=1", "x"] that form is
      // "[r1_Code=1, x]", and the text between "r1_Code=" and the next comma is "1".
      String resultCode = StringUtils.extractValue(this.results.toString(), "r1_Code=", ",");
      payResult.setResultCode(resultCode);
      // Only "1" succeeds; any other value shows the failure text with status "-1".
      if ("1".equals(resultCode))
      {
        payResult.setStatusCode("0");
        PayCallbackInfo cbInfo = new PayCallbackInfo();
        cbInfo.statusCode = 0;
        cbInfo.money = this.thread.dialog.payOrder.getMoney();
        cbInfo.desc = this.thread.dialog.activity.getResources().getString(ResUtil.getStringId(this.thread.dialog.activity,"obvifen_pay_success_des"));
        this.thread.dialog.activity.callback(cbInfo);
      }
      else
      {
        payResult.setStatusCode("-1");
        PayUtils.showMessage(this.thread.dialog.activity, this.thread.dialog.activity.getResources().getString(ResUtil.getStringId(this.thread.dialog.activity,"obvifen_pay_card_sumit_fail")));
      }
    }
    else
    {
      // A null or empty list fails with status "-1" but still reaches the poller below.
      payResult.setStatusCode("-1");
      PayUtils.showMessage(this.thread.dialog.activity, this.thread.dialog.activity.getResources().getString(ResUtil.getStringId(this.thread.dialog.activity,"obvifen_pay_card_sumit_fail")));
    }

    new OrderStatusPoller(this.thread.dialog.activity, this.thread.dialog.order, payResult).start();
  }
}
