/*
 * Submits a prepaid card charge and reports the server's reply. The constructor captures the card
 * number, password, type and face value at click time. buildRequestBody adds the order's money,
 * product and role from the dialog, then posts them. handleResponse dismisses loadingDialog and
 * treats code 200 as accepted, reporting success through the activity callback. Any other code
 * shows the matching CardPayDialog text and logs a failed "charge" event.
 */
package cn.obvifen.sdk.pay.card;

import android.app.Activity;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.status.PayUtils;
import cn.obvifen.sdk.ui.WaitingDialogs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CardPayTask
  extends ActivityTask
{
  final CardPayDialog dialog;
  /**
   * These default to empty strings; the constructor overwrites them with the values read from the
   * inputs.
   */
  String cardNumber = "";

  String cardPassword = "";

  String cardType = "";

  String cardFaceValue = "";

  public CardPayTask(CardPayDialog dialog, String cardNum, String cardPassword, String cardType, String cardValue)
  {
    this.dialog = dialog;
    this.cardNumber = cardNum;
    this.cardPassword = cardPassword;
    this.cardType = cardType;
    this.cardFaceValue = cardValue;
  }

  @Override
  public Activity getActivity()
  {
    return this.dialog.activity;
  }

  @Override
  protected void onPostExecute(Object result)
  {
    handleResponse((String)result);
  }

  protected void handleResponse(String response)
  {
    WaitingDialogs.dismissDialog(this.dialog.loadingDialog);
    // Null or empty also covers the case where buildRequestBody had no parameters and sent
    // nothing.
    if ((response == null) || ("".equals(response))) {
        dialog.showMessage(dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_fail")));
        UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "cardpay");
      return;
    }
    try
    {
      JSONObject result = new JSONObject(response);
      if (null != result) {
        // The code is the integer under the "message" key. A missing key or a non-number throws
        // JSONException, which reaches the catch with the generic failure text.
        int statusCode = result.getInt("message");

        // This is the default for codes that no case lists; for example, 999 shows this
        // unknown-error text.
        String message = "未知错误!";
        switch (statusCode) {
        // Example: 914 sets the invalid-amount text and breaks out of the switch. The lines after
        // the switch then show it and log "fail".
        case 0:
          message = CardPayDialog.errorMessageNetworkFailed;
          break;
        case 908:
          message = CardPayDialog.errorMessageOrderAlreadyDone;

          break;
        case 101:
          message = CardPayDialog.errorMessageMd5CheckFailed;

          break;
        case 102:
          message = CardPayDialog.errorMessageDuplicateOrder;

          break;
        case 911:
          message = CardPayDialog.errorMessageOrderNoInvalid;

          break;
        case 912:
          message = CardPayDialog.errorMessageIllegalOrder;

          break;
        case 913:
          message = CardPayDialog.errorMessageRegionNotSupported;

          break;
        case 914:
          message = CardPayDialog.errorMessageAmountInvalid;

          break;
        case 915:
          message = CardPayDialog.errorMessageFaceValueInvalid;

          break;
        case 916:
          message = CardPayDialog.errorMessageCardNotSupported;

          break;
        case 917:
          message = CardPayDialog.errorMessageParametersInvalid;

          break;
        case 103:
          message = CardPayDialog.errorMessageMaliciousUser;

          break;
        case 104:
          message = CardPayDialog.errorMessageCardCheckFailed;

          break;
        case 105:
          message = CardPayDialog.errorMessagePasswordInProcess;

          break;
        case 106:
          message = CardPayDialog.errorMessageSystemBusy;

          break;
        case 107:
          message = CardPayDialog.errorMessageBalanceTooLow;

          break;
        case 109:
          message = CardPayDialog.errorMessageDesDecryptFailed;

          break;
        case 200:
          // 200 is the only accepting code. The callback gets status 0 with an under-review
          // description, and the early return skips the failure display below.
          PayCallbackInfo cbInfo = new PayCallbackInfo();
          cbInfo.statusCode = 0;
          cbInfo.money = this.dialog.payOrder.getMoney();
          cbInfo.desc = "订单已提交，审核中";
          this.dialog.activity.callback(cbInfo);
          UserCenterApi.startStatisticsThread(dialog.activity, "charge", "success", "cardpay");

          return;
        }

        PayUtils.showMessage(this.dialog.activity, message);
        UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "cardpay");
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      dialog.showMessage(dialog.activity.getResources().getString(ResUtil.getStringId(dialog.activity,"obvifen_pay_fail")));
      UserCenterApi.startStatisticsThread(dialog.activity, "charge", "fail", "cardpay");
    }
  }

  @Override
  protected Object doInBackground()
  {
    String orderResult = buildRequestBody();
    return orderResult;
  }

  @Override
  protected void onPreExecute()
  {
  }

  protected String buildRequestBody() {
    Map requestPay = 
      LoginSession.getInstance().buildCardPayParams(this.dialog.activity, this.cardNumber, this.cardPassword, this.cardType, this.cardFaceValue, this.dialog.payOrder.getMoney(), this.dialog.payOrder.getProductId(), this.dialog.payOrder.getRoleId());

    String response = null;
    // When the session builds no parameters, no post is made and null is returned.
    if (requestPay != null) {
      response = UserCenterApi.postCharge(requestPay);
      Logger.debug("cardpay 订单", "" + response);
    }
    return response;
  }
}
