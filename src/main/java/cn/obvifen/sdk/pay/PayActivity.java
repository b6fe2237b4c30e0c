/*
 * An Android payment screen for one purchase. The static start() keeps the caller's QdPayCallback
 * in a static field and launches the activity with the order fields as extras. onCreate copies
 * those extras into cppayment and chargeStyle, then getChargeLists builds the payment channels and
 * success() inflates the layout with a PayListView in the left pane. Pages for a chosen channel
 * are swapped into the right pane through replaceRight. The result paths report a PayCallbackInfo
 * to the static listener, and all but callbackSmsFastPay then finish the activity. A full wake
 * lock is held from onResume to onPause.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.pay.unionpay.UnionPayChargeView;
import cn.obvifen.sdk.pay.entity.ChargeListInfo;
import cn.obvifen.sdk.pay.entity.ChargeOrderInfo;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.pay.view.PayListView;
import cn.obvifen.sdk.pay.view.PaySuccessDialog;
import cn.obvifen.sdk.ui.WaitingDialogs;

/**
 * Registered as the click listener of the back icon only, in initView.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra keys shared by start() and onCreate. start() writes only propsId, money, item_desc,
	 * ext, title and gameName; onCreate also reads callBackInfo, serverId, roleId, chargeSource
	 * and type, which come back null, 0 or Integer.MIN_VALUE when the intent lacks them.
	 */
	public static final String EXTRA_MONEY = "money";
	public static final String EXTRA_PROPSID = "propsId";
	public static final String EXTRA_EXT = "ext";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ITEM_DESC = "item_desc";
	public static final String EXTRA_CALLBACKINFO = "callBackInfo";
	public static final String EXTRA_SERVERID = "serverId";
	public static final String EXTRA_ROLEID = "roleId";
	public static final String EXTRA_CHARGERESOURCE = "chargeSource";
	public static final String EXTRA_GAMENAME = "gameName";
	
	public static final String EXTRA_SERVER = "server";
	public static final String EXTRA_ROLE = "role";
	public static final String EXTRA_LISTENER = "listener";
	public static final String EXTRA_TYPE = "type";

	private LinearLayout logoBar;
	private TextView titleTv ;
	private ImageView backIv ;
	/**
	 * Page currently shown in the right pane, set by replaceRight; onActivityResult hands the
	 * returned pay result to it when it is a UnionPayChargeView.
	 */
	protected PayPage mCurrentView ;
	/**
	 * 充值左侧布局
	 */
	private LinearLayout leftLl ;
	/**
	 * 充值右侧布局
	 */
	private LinearLayout rightLl ;
	private boolean isCancelDialog = false;
	
	public String helpInfo;
	public Dialog dialog;
	private Context mContext;
	/**
	 * Filled by getChargeLists with one entry per payment channel, each copying the same order
	 * fields from cppayment.
	 */
	public ChargeListInfo[] chargeLists;
	/**
	 * Package-visible so SuccessClickListener can cancel it before finishing the activity.
	 */
	PaySuccessDialog successDialog;
	/**
	 * Integer.MIN_VALUE marks that no type extra was passed, since onCreate uses it as the read
	 * default.
	 */
	int type = Integer.MIN_VALUE;

	private ChargeStyle chargeStyle;
	public ChargeOrderInfo cppayment;

	/**
	 * Static because an Intent cannot carry the callback object, so each start() call replaces the
	 * previous caller's listener for every instance.
	 */
	static QdPayCallback listener;
	
	PowerManager powerManager = null;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so it is only held while
	 * the activity is in the foreground.
	 */
	WakeLock wakeLock = null;
	
	/**
	 * 跳转Pay页面的接口
	 * @param context
	 * @param propsId
	 * @param gameName
	 * @param money
	 * @param title
	 * @param description
	 * @param ext
	 * @param mListener
	 */
	public static void start(Context context, String propsId, String gameName, int money, String title, String description, String ext, QdPayCallback mListener) {
		Intent intent = new Intent();
		// Stored before the activity starts so it is already in place when onCreate and the later
		// callbacks run.
		listener = mListener;
		intent.putExtra(PayActivity.EXTRA_PROPSID, propsId);
		intent.putExtra(PayActivity.EXTRA_MONEY, money);
		intent.putExtra(PayActivity.EXTRA_ITEM_DESC, description);
		intent.putExtra(PayActivity.EXTRA_EXT, ext);
		intent.putExtra(PayActivity.EXTRA_TITLE, title);
		intent.putExtra(PayActivity.EXTRA_GAMENAME, gameName);
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setClass(context, PayActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化充值信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which runs later in initView when getChargeLists calls
		// success().
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		Intent intent = getIntent();

		chargeStyle = new ChargeStyle();
		cppayment = new ChargeOrderInfo();
		// Money is an int that defaults to 0 when the caller gave none.
		int money = intent.getIntExtra(PayActivity.EXTRA_MONEY, 0);
		cppayment.setMoney(money);
		cppayment.setTitle(intent.getStringExtra(PayActivity.EXTRA_TITLE));
		cppayment.setCallBackInfo(intent.getStringExtra(PayActivity.EXTRA_CALLBACKINFO));
		cppayment.setItemDesc(intent.getStringExtra(PayActivity.EXTRA_ITEM_DESC));
		cppayment.setExt(intent.getStringExtra(PayActivity.EXTRA_EXT));
		cppayment.setPropsId(intent.getStringExtra(PayActivity.EXTRA_PROPSID));
		cppayment.setGameName(intent.getStringExtra(PayActivity.EXTRA_GAMENAME));
		 type = intent.getIntExtra(EXTRA_TYPE, Integer.MIN_VALUE);

		chargeStyle.setServerId(intent.getStringExtra(PayActivity.EXTRA_SERVERID));
		chargeStyle.setRoleId(intent.getStringExtra(PayActivity.EXTRA_ROLEID));
		chargeStyle.setChargeSource((intent.getIntExtra(PayActivity.EXTRA_CHARGERESOURCE, 0)));
		// Keeping this false makes onBackPressed send the "cancel" statistics event.
		LoginSession.testMode = false;
		// Runs only after cppayment is filled, because every channel entry copies its fields from
		// it; it also sets the content view through success().
		getChargeLists();

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on; the lock is created here but not taken until
		// onResume.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "M_Lock");
		
		UserCenterApi.startStatisticsThread(PayActivity.this, "charge", "open", "");
	}


	private void initView() {
		// Sets the layout on every call, so success() and fail() each rebuild the screen before
		// adding their own content.
		setContentView(ResUtil.getLayoutId(mContext, "obvifen_pay_activity"));
		// 是否有qdazzle 的logo 栏
		logoBar = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_logo_bar"));
		this.titleTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_title"));
		titleTv.setText(cppayment.getTitle());
		this.backIv = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_pay_back"));
		this.leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));
		this.rightLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "right"));

		// A showLogo value of 0 hides the logo bar; any other value leaves it visible.
		if(SdkConfig.showLogo==0){
			logoBar.setVisibility(View.GONE);
		}
		
		backIv.setOnClickListener(this);
	}

	/**
	 * 成功展现充值列表
	 */
	private void success() {
		initView();
		// The channel list fills the whole left pane; the right pane stays empty until
		// replaceRight is called.
		PayListView pl = new PayListView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		leftLl.addView(pl.getView(), params);
	}

	/**
	 * 展示错误消息
	 * @param msg
	 */
	private void fail(String msg) {
		initView();
		// The error block already exists in the layout and is only made visible here, with msg as
		// its text.
		LinearLayout errorLayout = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_pay_list_error"));
		TextView errorText = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_error"));
		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(msg);
	}

	/**
	 * 获取充值方式列表 全部
	 */
	public void getChargeLists() {

		// The array has a fixed size of four and the slot order differs from the charge type
		// codes: slots 0 to 3 hold types 1, 3, 2 and 4.
		chargeLists =  new ChargeListInfo[4];
		ChargeListInfo alipayChannel = new ChargeListInfo();
			alipayChannel.setChargeType(1); 
			alipayChannel.setProductName("支付宝");
			alipayChannel.setGameName(cppayment.getGameName());
			alipayChannel.setExtra(cppayment.getExt());
			alipayChannel.setItemDesc(cppayment.getItemDesc());
			alipayChannel.setMoney(cppayment.getMoney());
			alipayChannel.setProductId(cppayment.getPropsId());
			alipayChannel.setTitle(cppayment.getTitle());   
		
			chargeLists[0] =alipayChannel;
		ChargeListInfo unionPayChannel = new ChargeListInfo();
			unionPayChannel.setChargeType(3); 
			unionPayChannel.setProductName("银联");
			unionPayChannel.setGameName(cppayment.getGameName());
			unionPayChannel.setExtra(cppayment.getExt());
			unionPayChannel.setItemDesc(cppayment.getItemDesc());
			unionPayChannel.setMoney(cppayment.getMoney());
			unionPayChannel.setProductId(cppayment.getPropsId());
			unionPayChannel.setTitle(cppayment.getTitle());
			
			chargeLists[1]= unionPayChannel;
		
		ChargeListInfo tenpayChannel = new ChargeListInfo();
			tenpayChannel.setChargeType(2); 
			tenpayChannel.setProductName("财付通");
			tenpayChannel.setGameName(cppayment.getGameName());
			tenpayChannel.setExtra(cppayment.getExt());
			tenpayChannel.setItemDesc(cppayment.getItemDesc());
			tenpayChannel.setMoney(cppayment.getMoney());
			tenpayChannel.setProductId(cppayment.getPropsId()); 
			tenpayChannel.setTitle(cppayment.getTitle());
		
			chargeLists[2] = tenpayChannel;
		
		ChargeListInfo cardChannel = new ChargeListInfo();
		cardChannel.setChargeType(4); 
		cardChannel.setProductName("神州付");
		cardChannel.setGameName(cppayment.getGameName());
		cardChannel.setExtra(cppayment.getExt());
		cardChannel.setItemDesc(cppayment.getItemDesc());
		cardChannel.setMoney(cppayment.getMoney());
		cardChannel.setProductId(cppayment.getPropsId());
		cardChannel.setTitle(cppayment.getTitle());
		
		chargeLists[3] = cardChannel;
		
		// The list is complete at this point, so PayListView can read all four entries.
		success();
	}

	/**
	 * 处理充值完成后的结果
	 */
	public void callback(PayCallbackInfo pcinfo) {
		// The listener is not called here; it is notified only when the user taps the success
		// dialog, through SuccessClickListener.
		WaitingDialogs.dismissDialog(dialog);
		successDialog = new PaySuccessDialog(this, new SuccessClickListener(this,pcinfo));
		successDialog.show();
	}

	public void callbackNotHint(PayCallbackInfo pcinfo) {
		WaitingDialogs.dismissDialog(dialog);
		// Reports the result at once, with no success dialog, and then closes the screen.
		if (listener != null) 
			listener.onPayFinish(pcinfo);
		finish();
	}
	
	/**
	 * Unlike the other result paths, this one neither dismisses the waiting dialog nor finishes,
	 * so the screen stays open.
	 */
	public void callbackSmsFastPay(PayCallbackInfo pcinfo) {
		if (listener != null) 
			listener.onPayFinish(pcinfo);
	}
	
	/**
	 * 替换充值界面右侧内容
	 * 
	 * @param view
	 */
	public void replaceRight(PayPage view) {
		mCurrentView = view;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 清空布局
		rightLl.removeAllViews();
		// Removing the old views first keeps exactly one page in the right pane.
		rightLl.addView(view.getView(), params);
	}

	/**
	 * 页面显示Toast
	 */
	public void showToastMsg(final String msg) {
		// Posting to the UI thread lets worker threads call this method, because the Toast is
		// always built and shown on the main thread.
		runOnUiThread(new ToastRunnable(PayActivity.this, msg));
	}

	@Override
	public void onBackPressed() {
		// Leaving the screen counts as a failed payment: the listener receives status -1, money 0
		// and the localized obvifen_pay_fail text.
		if (!LoginSession.testMode) {
			UserCenterApi.startStatisticsThread(PayActivity.this, "charge", "cancel", "");
		}
		PayCallbackInfo info = new PayCallbackInfo();
		info.statusCode = -1;
		info.money = 0;
		info.desc = PayActivity.this.getResources().getString(ResUtil.getStringId(mContext, "obvifen_pay_fail"));
		if (listener != null) {
			listener.onPayFinish(info);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled, and it follows the same path as the system back key.
		if(v.getId()==ResUtil.getId(mContext, "obvifen_pay_back")) {
			onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The result is read from the "pay_result" string extra of the returned data.
			String content = data.getExtras().getString("pay_result");
			PayDetailView detailView = null;
			// The cast sits inside try, so a page that is not a PayDetailView throws
			// ClassCastException, is logged, and leaves detailView null, which means nothing is
			// handled.
			try {
				detailView = (PayDetailView) mCurrentView;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (detailView != null) {
				if(detailView instanceof UnionPayChargeView) {
					((UnionPayChargeView)detailView).handlePayResult(content);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Balances the acquire in onResume, so the lock count returns to zero each time the
		// activity leaves the foreground.
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
	
}
