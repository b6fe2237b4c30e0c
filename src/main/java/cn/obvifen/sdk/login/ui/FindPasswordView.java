/*
 * Shows a two-page password recovery screen inside a ViewFlipper, where `step` records which page
 * is showing and `showNextPage`/`showPreviousPage` move between them. `initView` reads the QQ
 * number, hotline, SMS text and SMS number from BaseInfoStore and writes them into both the phone
 * and apply sections. It hides the phone section on devices that cannot place calls. The SMS text
 * and number it keeps feed both the HTML tip line and the send button, which opens the SMS
 * composer. Attaching the view sets the controller's title steps, message and URL, and detaching
 * clears them.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

/**
 * 
 * 找回密码
 * 
 */
public class FindPasswordView extends LoginBaseView {
	/**
	 * Used for every resource lookup by name through ResUtil.
	 */
	Context context;
	/**
	 * Controller that owns the title bar; only the lifecycle methods and the page-change methods
	 * write to it.
	 */
	LoginViewController callback;
	/**
	 * Holds the two recovery pages that step 1 and step 2 refer to.
	 */
	ViewFlipper flipper;

	// 额外信息的布局
	TextView msgContentText;
	TextView msgPhoneText;
	TextView serviceHint;

	TextView phoneHotlineText;
	TextView phoneQqText;
	TextView applyHotlineText;
	TextView applyQqText;

	TextView tipText;
	private LinearLayout phoneLayout;
	private Button sendButton;
	// 短信内容
	String msgContent = "";
	/**
	 * Both fields start empty and change only when the store returns a non-empty value, so onClick
	 * can compare them with "" without checking for null.
	 */
	String msgPhone = "";
	/**
	 * Only 1 or 2, matching the flipper's current page; the page-change guards read it so repeated
	 * calls do not flip past either end.
	 */
	int step = 1;

	/**
	 * The '?' and '!' placeholders receive the SMS text and the SMS number; for text "abc" and
	 * number "123" the visible sentence names abc as the message and 123 as the recipient.
	 */
	final String tipHtml = "<span><font color='#535353'>您可以使用绑定手机编辑短信</font><font color='#ff7700'>?</font><font color='#535353'>发送到  </font><font color='#ff7700'>!</font><font color='#535353'>找回密码！</font></span> ";

	public FindPasswordView(Context context, LoginViewController callback) {
		super(context, ResUtil.getLayoutId(context, "obvifen_find_password_view"));
		this.context = context;
		this.callback = callback;

		// Runs after context and callback are assigned, because initView resolves every view
		// through context.
		initView();
	}

	private void initView() {
		flipper = (ViewFlipper) findViewById(ResUtil.getId(this.context, "obvifen_find_view_flipper"));

		// 手机找回密码信息
		tipText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_111"));
		sendButton = (Button) findViewById(ResUtil.getId(context, "obvifen_find_phone_send_bt"));
		// Clicks on the send button reach this class's onClick.
		sendButton.setOnClickListener(this);
		phoneLayout = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_find_1_2"));

		// 判断当前设备是否有通话功能，0 表示没有
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tManager.getPhoneType();// 获取设备的支持的信号类型
		// Devices that cannot place calls hide the phone recovery block.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE/* 无通话功能 */) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
		}

		// 手机找回密码部分
		phoneHotlineText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_phone_hotline_tv"));
		phoneQqText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_phone_qq_tv"));
		msgContentText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_1_1_msg_content"));
		msgPhoneText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_1_1_msg_phone"));

		// 申请找回密码部分
		applyHotlineText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_apply_hotline_tv"));
		applyQqText = (TextView) findViewById(ResUtil.getId(context, "obvifen_find_apply_qq_tv"));

		// 取得 QQ 号、联系电话、短信内容、短信号码
		String qqNum = BaseInfoStore.getQqNumber(context);
		String tel = BaseInfoStore.getHotline(context);
		String smsContent = BaseInfoStore.getSmsContent(context);
		String smsNumber = BaseInfoStore.getSmsNumber(context);
		// 显示qq和电话
		if ((tel != null) && (!"".equals(tel))) {
			// String.replace swaps every "x" in the localized template for the hotline, and the
			// same text goes to both the phone and apply sections.
			phoneHotlineText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_hotline")).replace("x", tel));
			applyHotlineText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_hotline")).replace("x", tel));
		}
		if ((qqNum != null) && (!"".equals(qqNum))) {
			phoneQqText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_qq")).replace("x", qqNum));
			applyQqText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_qq")).replace("x", qqNum));
		}
		// 显示短信内容和短信号码
		if ((smsContent != null) && (!"".equals(smsContent))) {
			msgContentText.setText(smsContent);
			msgContent = smsContent;
		}
		if ((smsNumber != null) && (!"".equals(smsNumber))) {
			msgPhoneText.setText(smsNumber);
			msgPhone = smsNumber;
		}
		// The tip appears only when both SMS values are non-empty and contactHidden is 0; any
		// other combination hides it.
		if (((msgContent == null) || ("".equals(msgContent))) || ((msgPhone == null) || ("".equals(msgPhone))) || (SdkConfig.contactHidden != 0)) {
			// 若两者有一个不显示，则都不显示
			tipText.setVisibility(View.GONE);
		} else {
			String msg = tipHtml.replace("?", msgContent).replace("!", msgPhone);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(Html.fromHtml(msg));
		}
	}

	public void showPreviousPage() {
		// Already on the first page, so nothing is reset and no animation runs.
		if (step == 1) {
			return;
		}
		callback.setTitleSteps(View.VISIBLE, 1);
		step = 1;
		// Back navigation uses the left-to-right animations, which mirror showNextPage.
		flipper.setInAnimation(this.getContext(), ResUtil.getAnimId(context, "obvifen_find_in_left_to_right"));
		flipper.setOutAnimation(this.getContext(), ResUtil.getAnimId(context, "obvifen_find_out_left_to_right"));
		flipper.showPrevious();
	}

	public void showNextPage() {
		// Guards against flipping again while the second page is already showing.
		if (step == 2) {
			return;
		}
		step = 2;
		callback.setTitleSteps(View.VISIBLE, 2);
		flipper.setInAnimation(this.getContext(), ResUtil.getAnimId(context, "obvifen_find_in_right_to_left"));
		flipper.setOutAnimation(this.getContext(), ResUtil.getAnimId(context, "obvifen_find_out_right_to_left"));
		flipper.showNext();
	}

	@Override
	protected void onAttachedToWindow() {
		// Every attach starts the title at step 1, whatever page the flipper was left on.
		callback.setTitleBarVisible(true);
		callback.setTitleSteps(View.VISIBLE, 1);
		callback.setMessage(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_find_s1")));
		callback.setUrl(StringLookup.lookup(getContext(), ResUtil.getStringId(context, "obvifen_find_s2")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// View ids are compared with ids resolved by resource name, not with generated constants.
		if (id == ResUtil.getId(context, "obvifen_find_phone_send_bt")) {
			// 发送短信(短信号码或内容为空时不发送)
			if (msgPhone.equals("") || msgContent.equals("")) {
				return;
			}
			// The smsto: URI prefills the recipient and the sms_body extra prefills the text.
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
			// Activity.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + msgPhone));
			intent.putExtra("sms_body", msgContent);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		callback.setMessage("");
		callback.setUrl("");
		// Hides the title steps and clears the message and URL so the next attached view starts
		// from a neutral state.
		callback.setTitleSteps(View.GONE, 0);
		callback.setTitleBarVisible(false);
		super.onDetachedFromWindow();
	}
}
