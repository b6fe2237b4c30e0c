/*
 * Fetches the lines for orderId off the calling thread and posts them to the dialog's mainHandler.
 */
package cn.obvifen.sdk.pay.card;

import cn.obvifen.sdk.login.account.LoginApi;

import java.util.List;

class CardSubmitThread extends Thread
{
  final CardPayDialog dialog;
  String orderId;

  public CardSubmitThread(final CardPayDialog dialog, String orderId)
  {
    this.dialog = dialog;
    this.orderId = orderId;
  }

  @Override
  public void run()
  {
    try
    {
      List lines = LoginApi.getInstance(this.dialog.activity).fetchLines(this.orderId);

      this.dialog.mainHandler.post(new CardSubmitRunnable(this, lines));
    }
    catch (Exception e)
    {
      // On an exception nothing is posted, so the loading dialog stays open.
      e.printStackTrace();
    }
  }
}
