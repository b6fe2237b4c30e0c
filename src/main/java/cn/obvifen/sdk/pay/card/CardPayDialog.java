/*
 * Runs the prepaid card pay screen. reset wires the confirm and picker buttons and sets the input
 * hints. A confirm tap first passes a 1500 ms click guard and a check that card number and
 * password are filled. It then opens loadingDialog and runs CardPayTask with the entered card
 * data. The static texts are the messages CardPayTask picks by server code. mainHandler lets
 * CardSubmitThread run CardSubmitRunnable on the dialog's thread.
 */
package cn.obvifen.sdk.pay.card;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.status.PayUtils;
import cn.obvifen.sdk.pay.view.AmountDialog;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.ui.WaitingDialogs;

import java.util.ArrayList;
import java.util.List;

public class CardPayDialog extends PayDetailView implements View.OnClickListener{

	/**
	 * CardPayTask picks these texts by the server's integer code; for example, 101 selects this
	 * one.
	 */
	static String errorMessageMd5CheckFailed = "md5 验证失败 ";
	static String errorMessageDuplicateOrder = "订单号重复 ";
	static String errorMessageMaliciousUser = "恶意用户  ";
	static String errorMessageCardCheckFailed = "序列号，密码简单验证失败或之前曾提交过的卡密已验证失败 ";
	static String errorMessagePasswordInProcess = "密码正在处理中  ";
	static String errorMessageSystemBusy = "系统繁忙，暂停提交  ";
	static String errorMessageBalanceTooLow = "多次充值时卡内余额不足 ";
	static String errorMessageDesDecryptFailed = "des 解密失败  ";
	static String errorMessageOrderAlreadyDone = "该笔订单已经处理完成 （订单状态已经为确定的状态： 成功 或者失败） ";
	static String errorMessageOrderNoInvalid = "订单号，不符合规范 ";
	static String errorMessageIllegalOrder = "非法订单 ";
	static String errorMessageRegionNotSupported = "该地方卡暂时不支持  ";
	static String errorMessageAmountInvalid = "金额非法  ";
	static String errorMessageFaceValueInvalid = "卡面额非法 ";
	static String errorMessageCardNotSupported = "商户不支持该充值卡 ";
	static String errorMessageParametersInvalid = "参数格式不正确  ";
	static String errorMessageNetworkFailed = "网络连接失败 ";
	PayInfo order;
	String orderId;
	/**
	 * Opened on confirm, then dismissed by CardPayTask or CardSubmitRunnable once a reply arrives.
	 */
	Dialog loadingDialog;
	private long lastClickTime = 0;


	public CardPayDialog(PayActivity ctx,int dialogH ) {
		super(ctx,dialogH);
	}

	/**
	 * Bound to the looper of the thread that builds the dialog, so runnables posted from
	 * CardSubmitThread run there.
	 */
	Handler mainHandler = new Handler();
	private Handler handler = new CardPayHandler(this);



	private void initViews2() {
		confirmButton.setOnClickListener(this);
		cardTypeIcon.setOnClickListener(this);
		cardMoneyIcon.setOnClickListener(this);

		cardNumberInput.setHint(activity.getResources().getString(ResUtil.getStringId(activity,"obvifen_pay_cardnumhint")));
		cardPwdInput.setHint(activity.getResources().getString(ResUtil.getStringId(activity,"obvifen_pay_cardpwdhint")));

	}
	

	private String getCardNumber() {
			return cardNumberInput.getText().toString();
	}

	private String getCardPassword() {
			return cardPwdInput.getText().toString();
	}


	@Override
	public void reset() {
		initViews2();
	}

	/**
	 * Validates the card fields rather than building views. The number is checked first, so when
	 * both are empty only the number message shows. Returning false stops onClick from submitting.
	 */
	public boolean initViews() {
		boolean flag = true;
		if (TextUtils.isEmpty(getCardNumber())) {
			PayUtils.showMessage(activity,activity.getResources().getString(ResUtil.getStringId(activity,"obvifen_pay_cardnum_not_null")));
			flag = false;
		} else if (TextUtils.isEmpty(getCardPassword())) {
			PayUtils.showMessage(activity,activity.getResources().getString(ResUtil.getStringId(activity,"obvifen_pay_cardpwd_not_null")));
			flag = false;
		}
		return flag;
	}

	protected void showCardTypePicker() {
		List<String> choices = new ArrayList<String>();
		choices.add("电信");
		choices.add("联通");
		choices.add("移动");
		// The three type labels are fixed; the list and the target input field are handed to
		// AmountDialog.
		AmountDialog picker = new AmountDialog(activity, choices,cardTypeInput);

		picker.show();
	}
	
	@Override
	protected void showAmountDialog() {
		List<String> choices = new ArrayList<String>();
		// The seven fixed face values become the strings "10" through "500", offered for
		// cardMoneyInput.
		int[] cardMoneyArray = {10,20,30,50,100,300,500};
		int length = cardMoneyArray.length;
		for(int i=0;i<length;i++){
			choices.add(""+cardMoneyArray[i]);
		}
		AmountDialog picker = new AmountDialog(activity, choices,cardMoneyInput);
		
		picker.show();
	}

	
	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		// Since lastClickTime starts at 0, the first click always passes. After that, any click
		// within 1500 ms of the last accepted one is dropped without resetting the timer.
		if (curClickTime - lastClickTime < 1500)
		{
			return;
		} else
		{
			lastClickTime = curClickTime;
		}
		int id = v.getId();
		if (id == ResUtil.getId(activity,"obvifen_paydetail_confirm"))
		{
			// Only the number and password are checked here; getCardType and getCardMoney are
			// passed to the task as they are.
			if (initViews()) {
				loadingDialog = WaitingDialogs.showWaitingDialog(activity);
				CardPayTask registerFromWeb = new CardPayTask(this,getCardNumber(), getCardPassword(), getCardType(), getCardMoney());
				registerFromWeb.execute();
				LoginSession.testMode = true;
				UserCenterApi.startStatisticsThread(activity, "charge", "open", "cardpay");
				
			}
		} else if (id == ResUtil.getId(activity,"obvifen_chargecard"))
		{
			showCardTypePicker();
		}else if (id == ResUtil.getId(activity,"obvifen_cardmoney"))
		{
			showAmountDialog();
		}

	}

}
