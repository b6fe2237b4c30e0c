/*
 * Abstract pay page that shows one payment channel's details: the username, the order amount and,
 * for card payments, the card fields. getView inflates the layout, picks from activity.chargeLists
 * the channel whose charge type equals payType, and takes the activity's current order. Then
 * initViews binds the widgets and shows or hides sections, and the subclass's reset runs last.
 * Subclasses read the card inputs through getCardType and getCardMoney and report problems with
 * showMessage.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.PayPage;
import cn.obvifen.sdk.pay.entity.ChargeListInfo;
import cn.obvifen.sdk.pay.entity.ChargeOrderInfo;
import cn.obvifen.sdk.pay.status.PayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PayDetailView
  extends PayPage
{
  /**
   * payType is matched against each channel's charge type in getView.
   */
  public PayDetailView(PayActivity activity, int payType)
  {
    this.activity = activity;
    this.payType = payType;
  }
  
  /**
   * Must run after rootView, selectedChannel and payOrder are set, because it reads all three;
   * getView calls it in that order.
   */
  private void initViews()
  {
    baseInfoLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_baseInfo")));
    
    moneyLayout = ((RelativeLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_money_layout")));
    cardLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_card_layout")));
    channelLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_sms_channel_layout")));
    smsPayInfoLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_sms_pay_info_layout")));
    confirmLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_confirm_layout")));
    
    usernameLabel = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_usernameTex")));
    usernameText = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_username")));
    // Filled once from the login session singleton when the view is built.
    usernameText.setText(LoginSession.getInstance().getUserName());
    
    moneyText = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_money")));
    cardTypeInput = ((EditText)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_cardtype")));
    // Disabled, so the user can't type into this field; the hint set below shows while it is
    // empty.
    cardTypeInput.setEnabled(false);
    cardTypeIcon = ((ImageView)rootView.findViewById(ResUtil.getId(activity, "obvifen_chargecard")));
    cardTypeInput.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardtype")));
    
    cardMoneyInput = ((EditText)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_cardmoney")));
    cardMoneyIcon = ((ImageView)rootView.findViewById(ResUtil.getId(activity, "obvifen_cardmoney")));
    cardMoneyInput.setEnabled(false);
    cardMoneyInput.setHint(activity.getResources()
      .getString(ResUtil.getStringId(activity, "obvifen_pay_cardmoneytype")));
    cardNumberLabel = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_cardnum")));
    cardNumberInput = ((EditText)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_cardnumEt")));
    // Both card inputs share one FocusChangeListener, which is created with this page when the
    // object is constructed.
    cardNumberInput.setOnFocusChangeListener(focusListener);
    cardPwdLabel = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_cardpwd")));
    cardPwdInput = ((EditText)rootView.findViewById(ResUtil.getId(activity, "obvifen_pay_cardpwdEt")));
    cardPwdInput.setOnFocusChangeListener(focusListener);
    confirmButton = ((Button)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_confirm")));
    
    serviceLayout = ((LinearLayout)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_userservice_ll")));
    serviceText = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_userservice_tv")));
    // The underline makes the service text look like a link.
    serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    
    helpText = ((TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paydetail_help")));
    
    
    // The channel's pay type: 4 shows the card fields, any other value shows the fixed money line.
    int paytype =selectedChannel.getChargeType() ;
    	 // Both branches hide the channel and SMS sections and show the confirm row. Only the card
    	 // branch shows the card layout, and only the other branch makes the money layout visible.
    	 if(paytype == 4){	// 充值卡
    	 
	         channelLayout.setVisibility(android.view.View.GONE);
	         smsPayInfoLayout.setVisibility(android.view.View.GONE);
	         cardLayout.setVisibility(android.view.View.VISIBLE);
	      
	        confirmLayout.setVisibility(android.view.View.VISIBLE);
	        
	    }else{
	    	channelLayout.setVisibility(android.view.View.GONE);
	        smsPayInfoLayout.setVisibility(android.view.View.GONE);
	        
	        cardLayout.setVisibility(android.view.View.GONE);
	        moneyLayout.setVisibility(android.view.View.VISIBLE);
	        confirmLayout.setVisibility(android.view.View.VISIBLE);
	    }
	
	// The amount shown is the order's money followed by the yuan sign.
	moneyText.setText(payOrder.getMoney() + "元");
    
    // A missing or empty service URL, or SdkConfig.mode 0, hides the service row.
    String helpwebutl = BaseInfoStore.getUserServiceUrl(activity.getBaseContext());
    if ((SdkConfig.mode == 0) || (helpwebutl == null) || (helpwebutl.length() == 0)) {
      serviceLayout.setVisibility(android.view.View.GONE);
    }
    // Clicks on the service text go to UserServiceClickListener, which opens the service URL.
    serviceText.setOnClickListener(clickListener);
    serviceLayout.setVisibility(android.view.View.GONE);
  }
  
  @Override
public View getView()
  {
    // The layout is inflated fresh on each call, so every field bound in initViews points into
    // this new tree.
    rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_paydetail_view"), null);
    // The first channel whose charge type equals payType wins. If none matches, selectedChannel
    // keeps its previous value, which initViews then reads.
    for (ChargeListInfo channel : activity.chargeLists) {
      if (channel.getChargeType() == payType)
      {
        selectedChannel = channel;
        break;
      }
    }
    // cppayment is the activity's current order; its money fills the amount line.
    payOrder = activity.cppayment;
    initViews();
    reset();
    return rootView;
  }
  
  /**
   * Shows the message as a toast through PayUtils on the owning activity.
   */
  public void showMessage(String message)
  {
    PayUtils.showToast(activity, message);
  }
  
  /**
   * An empty amount list shows the "not selected" message; otherwise an AmountDialog opens and
   * writes the picked amount into moneyText.
   */
  protected void showAmountDialog()
  {
    List amounts = new ArrayList();
    if (amounts.size() == 0) {
      showMessage(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_amount_not_select")));
    } else {
      new AmountDialog(activity, amounts, moneyText).show();
    }
  }
  
  /**
   * Maps the card type text to a code: the two literal names checked give "0" and "1", and any
   * other text, empty included, gives "2".
   */
  protected String getCardType()
  {
    String t = cardTypeInput.getText().toString();
    if (t.equals("移动")) {
      return "0";
    }
    if (t.equals("联通")) {
      return "1";
    }
    return "2";
  }
  
  /**
   * Returns the card money text as it stands, without trimming or checks; the result is empty when
   * nothing is set.
   */
  protected String getCardMoney()
  {
    String m = cardMoneyInput.getText().toString();
    return m;
  }

  
  /**
   * Order being paid, copied from activity.cppayment in getView.
   */
  public ChargeOrderInfo payOrder;
  
  /**
   * Channel matched by payType in getView; its charge type chooses between the card section and
   * the money section.
   */
  public ChargeListInfo selectedChannel;
  
  public Dialog dialog;
  
  public PayActivity activity;
  
  protected View rootView;
  
  protected LinearLayout cardLayout;
  
  protected RelativeLayout moneyLayout;
  
  protected LinearLayout baseInfoLayout;
  
  protected LinearLayout channelLayout;
  protected LinearLayout smsPayInfoLayout;
  protected LinearLayout confirmLayout;
  protected TextView usernameLabel;
  protected TextView usernameText;
  protected EditText cardNumberInput;
  protected TextView cardNumberLabel;
  protected EditText cardPwdInput;
  protected TextView cardPwdLabel;
  protected TextView moneyText;
  protected EditText cardTypeInput;
  protected TextView cardTypeLabel;
  protected EditText cardMoneyInput;
  protected TextView cardMoneyLabel;
  protected ImageView cardTypeIcon;
  protected ImageView cardMoneyIcon;
  protected Button confirmButton;
  protected LinearLayout serviceLayout;
  protected TextView serviceText;
  protected TextView helpText;
  private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);
  private View.OnClickListener clickListener = new UserServiceClickListener(this);
  /**
   * Charge type that this page stands for, fixed at construction.
   */
  protected int payType;
}
