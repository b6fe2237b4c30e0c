/*
 * Runs the login flow full screen. startLoginActivity stores the caller's callback and a layout
 * choice in static fields. onCreate builds either the login layout directly or a start screen with
 * contact details first, then pushes a LoginView as the first page. Pages shown through attachView
 * stack up in contentStack and back presses pop them; popping the last one reports a quit (-2),
 * while onLoginSucceeded reports success (0). While the activity lives it raises the screen-off
 * timeout, restored in onDestroy, and holds a full wake lock from onResume to onPause.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obvifen.sdk.QdLoginCallback;
import cn.obvifen.sdk.QdLoginResult;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;
import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.DeviceUtils;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.ContactInfo;
import cn.obvifen.sdk.data.LoginResponseWrapper;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.login.account.UserCenterApi;
import cn.obvifen.sdk.login.ui.LoginView;

import java.util.Stack;

public class LoginActivity extends Activity implements View.OnClickListener, LoginViewController {

	/**
	 * Static, so it is shared by every instance; the latest caller's callback wins, and both
	 * onLoginSucceeded and onQuit skip reporting when it is null.
	 */
	private static QdLoginCallback loginCallback = null;

	private static int loginMode = 0;

	/**
	 * Set from startLoginActivity's init argument and read in onCreate to choose the layout path;
	 * when false, onQuit also clears DragonControllerView.attachEnabled.
	 */
	public static boolean useLoginLayout = true;

	private LinearLayout titleBar;

	private LinearLayout logoBar;

	private LayoutInflater inflater;

	private TextView titleDesc;

	private LinearLayout titleSteps;

	private Button step1Button;

	private Button step2Button;

	private ScrollView contentScroll;

	ImageView backButton;

	public static void startLoginActivity(Context context, boolean autoLogin,
			boolean init, QdLoginCallback qdLoginCallback) {
		Intent intent = null;
		// Without both a context and a callback nothing is started and the static fields keep
		// their old values.
		if (context != null && qdLoginCallback != null) {
			intent = new Intent(context, LoginActivity.class);
			loginCallback = qdLoginCallback;
			useLoginLayout = init;
			// NEW_TASK is needed because the context passed in may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	Context context = null;

	/**
	 * Page back stack whose top is the page updateContent shows; attachView pushes, reset pops,
	 * and onBackPressed shows the new top or quits when empty.
	 */
	Stack contentStack = new Stack();

	private FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	LoginResponseWrapper loginResponse = null;

	private Dialog waitingDialog = null;

	ImageView rotateImage = null;
	Button confirmButton;

	private RotateAnimation rotateAnimation = null;

	/**
	 * Built once and reused: a linear spin about the view's centre (pivot 0.5, 0.5), one full turn
	 * every 1500 ms repeated forever, so 360 / 1.5 = 240 degrees per second.
	 */
	private RotateAnimation getRotateAnimation() {
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(0f, 360f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1500);
			rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
		}

		return rotateAnimation;
	}

	/**
	 * confirmButton, displayText and rotateImage are assigned only on the start-screen path of
	 * onCreate. Offline, it stops the spinner and shows the error text with the button again so
	 * the user can retry. Online, it starts a LoginInitTask kept in sdkInitTask so onDestroy can
	 * flag it.
	 */
	private void startSdkInit() {
		confirmButton.setVisibility(View.GONE);
		displayText.setVisibility(View.GONE);
		rotateImage.setVisibility(View.VISIBLE);
		rotateImage.startAnimation(getRotateAnimation());
		if (!NetworkUtil.isConnected(this.getBaseContext())) {
			this.setTitle(StringLookup.resolve(getBaseContext(),
					ResUtil.getStringId(context, "obvifen_no_netwrok_connected")));
			rotateImage.clearAnimation();
			rotateImage.setVisibility(View.GONE);
			displayText.setText(StringLookup.resolve(getBaseContext(),
					ResUtil.getStringId(context, "obvifen_sdk_init_local_network_error")));
			displayText.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			sdkInitTask = new LoginInitTask(this);
			displayText.setText(StringLookup.resolve(getBaseContext(),
					ResUtil.getStringId(context, "obvifen_sdk_init")));
			sdkInitTask.start();
		}
	}

	/**
	 * Must run after setContentView with the login layout, since every lookup searches the current
	 * content view; the step buttons get LoginBackClickListener and LoginNextClickListener.
	 */
	final void initViews() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_title_bar"));
		logoBar = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_logo_bar"));

		// logoMode 0 hides the logo bar and any other value shows it; setLogoBarVisibility keeps
		// the same rule later.
		if (SdkConfig.logoMode == 0) {
			logoBar.setVisibility(View.GONE);
		} else {
			logoBar.setVisibility(View.VISIBLE);
		}

		backButton = (ImageView) findViewById(ResUtil.getId(context, "obvifen_back"));
		backButton.setOnClickListener(this);

		titleDesc = (TextView) findViewById(ResUtil.getId(context, "obvifen_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_title_steps"));
		step1Button = (Button) findViewById(ResUtil.getId(context, "obvifen_step1"));
		step1Button.setOnClickListener(new LoginBackClickListener(this));

		step2Button = (Button) findViewById(ResUtil.getId(context, "obvifen_step2"));
		step2Button.setOnClickListener(new LoginNextClickListener(this));

		contentScroll = (ScrollView) findViewById(ResUtil.getId(context, "obvifen_login_content"));

	}


	@Override
	public void show() {
		// Any earlier waiting dialog is dismissed first, so waitingDialog refers to at most one
		// dialog.
		hide();

		View view = inflater.inflate(
				ResUtil.getLayoutId(context, "obvifen_waiting_dialog"), null);
		LinearLayout rootLayout = (LinearLayout) view.findViewById(ResUtil
				.getId(context, "obvifen_waiting_dialog_layout"));

		ImageView rotateImage = (ImageView) view.findViewById(ResUtil.getId(context,
				"obvifen_waiting_img"));
		rotateImage.startAnimation(AnimationUtils.loadAnimation(this,
				ResUtil.getAnimId(context, "obvifen_waiting_anim")));

		waitingDialog = new Dialog(this, ResUtil.getStyleId(context, "obvifen_waiting_dialog"));
		// Outside touches do not dismiss it, but it stays cancelable, and a cancel runs
		// LoginCancelListener with this activity.
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(rootLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		waitingDialog.setCancelable(true);

		waitingDialog.setOnCancelListener(new LoginCancelListener(this));

		waitingDialog.show();
	}

	@Override
	public void setLogoBarVisibility(int visibility) {
		if (logoBar != null) {
			// With logoMode 0 the requested visibility is ignored and the bar stays hidden.
			if (SdkConfig.logoMode == 0) {
				logoBar.setVisibility(View.GONE);
			} else {
				logoBar.setVisibility(visibility);
			}
		}
	}

	@Override
	public void setTitleSteps(int visibility, int step) {
		titleSteps.setVisibility(visibility);
		// Step 1 or 2 selects one of the two buttons; any other step changes only visibility and
		// keeps the current selection.
		if (step == 1) {
			step1Button.setSelected(true);
			step2Button.setSelected(false);
		} else if (step == 2) {
			step1Button.setSelected(false);
			step2Button.setSelected(true);
		}

	}

	@Override
	public void showMessage(int visible, String message) {
		titleDesc.setVisibility(visible);
		// A null message changes only visibility and keeps the earlier text.
		if (message != null) {
			titleDesc.setText(message);
		}
	}

	public void onLoginSucceeded(QdLoginResult result) {
		// onBackPressed checks this flag and sends its cancel event only while it is false.
		LoginSession.logEnabled = true;
		if (loginCallback != null) {
			DragonControllerView.attachEnabled = true;
			// Success is reported as code 0 with the result; onQuit uses -2 with no result.
			loginCallback.callback(0, "success", result);
			Log.e("obvifen", "login is succeed");
		} else {
			Log.e("obvifen", "login callback is null");
		}
		this.finish();
	}

	@Override
	public void attachView(LoginBaseView view) {
		// The new page goes on top and replaces what the scroll view shows; the page below stays
		// on the stack for back navigation.
		contentStack.push(view);
		updateContent(view);
	}

	@Override
	public void setTitle(String title) {
		// Posted to the UI thread, so callers on background threads may use it.
		this.runOnUiThread(new LoginToastRunnable(this, title));
	}

	@Override
	public void setTitleBarVisible(boolean visible) {
		if (visible) {
			if (titleBar != null) {
				titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void hide() {
		// Nothing is dismissed when no dialog exists or it is already gone; the field is cleared
		// either way.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		waitingDialog = null;
	}

	@Override
	public void setMessage(String message) {
		step1Button.setText(message);
	}

	public void setUnusedFlag(boolean b) {

	}

	@Override
	public void reset() {
		// Pops without redrawing; the caller must follow with updateContent or a quit, as
		// onBackPressed does.
		if (contentStack.size() > 0) {
			contentStack.pop();
		}
	}

	@Override
	public void setUrl(String url) {
		step2Button.setText(url);
	}

	@Override
	public void close() {
		// Treated as a back press, so only the top page closes unless it is the last one.
		this.onBackPressed();
	}

	public void onQuit() {
		// Only the start-screen path clears attachEnabled on quit; the login-layout path leaves it
		// unchanged.
		if (!useLoginLayout) {
			DragonControllerView.attachEnabled = false;
		}
		if (loginCallback != null) {
			// Reported as code -2, message quit and a null result.
			loginCallback.callback(-2, "quit", null);
		} else {
			Logger.log("logincallback is null");
		}
		finish();
		Logger.log("LoginActivity Finished");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Pop and peek run under the activity's lock. Example: after onCreate the stack holds one
		// LoginView; back pops it, finds the stack empty and quits. With a second page pushed, the
		// stack goes from 2 to 1 and the LoginView is shown again.
		synchronized (this) {
			reset();
			if (contentStack.size() > 0) {
				updateContent((View) contentStack.peek());
			} else {
				if (rotateImage != null) {
					rotateImage.clearAnimation();
				}
				onQuit();
				// The cancel event is sent only while LoginSession.logEnabled is still false, that
				// is, no success was recorded.
				if (!LoginSession.logEnabled) {
					UserCenterApi.startStatisticsThread(this,
							"login", "cancel", "");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Resource ids are looked up by name through ResUtil on each click and compared with the
		// clicked view's id.
		if (view.getId() == ResUtil.getId(context, "obvifen_back")) {
			onBackPressed();
		} else if (view.getId() == ResUtil.getId(context, "obvifen_start_confirm_btn")) {
			startSdkInit();
		}
	}

	PackageManager packageManager;
	TextView displayText;
	private TextView hotlineText;
	private TextView qqText;
	/**
	 * These stay empty unless a number is found in stored contact info or the manifest meta-data,
	 * and the empty text is then shown.
	 */
	String hotlineNumber = "";
	String qqNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("oncreate() callled");
		// Writing this system setting needs WRITE_SETTINGS; without it the timeout is left as it
		// is. The value is 10 * 60 * 1000 = 600000 ms, which is ten minutes; onDestroy puts back
		// the value it replaced.
		screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
		try {
			Settings.System.putInt(this.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 10 * 60 * 1000);
		} catch (SecurityException e) {
			// Marks that nothing was changed, so onDestroy will not write the setting back.
			screenOffTimeout = -1;
		}
		// A window feature must be requested before any content is set, so this comes ahead of
		// every setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// context is the base context used by all later ResUtil lookups, so it must be set before
		// initViews or any resource lookup.
		inflater = LayoutInflater.from(this.getBaseContext());
		context = this.getBaseContext();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here before onResume first acquires it; onPause releases it, so it is held only
		// while the activity is in the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "M_Lock");
		if (useLoginLayout) {
			setContentView(ResUtil.getLayoutId(context, "obvifen_login_activity"));
			initViews();
			attachView(new LoginView(this.getBaseContext(), this));
		} else {
			// Start-screen path: clears the stored session, fills the contact texts, then sets the
			// login layout as content and sends the open event.
			SessionInfo.clearSession(context);
			setContentView(ResUtil.getLayoutId(context, "obvifen_start_view"));

			displayText = (TextView) findViewById(ResUtil.getId(context, "obvifen_start_display_tv"));
			hotlineText = (TextView) findViewById(ResUtil.getId(context, "obvifen_start_hotline_tv"));
			qqText = (TextView) findViewById(ResUtil.getId(context, "obvifen_start_qq_tv"));
			confirmButton = (Button) findViewById(ResUtil.getId(context, "obvifen_start_confirm_btn"));
			confirmButton.setOnClickListener(this);
			rotateImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_start_img_rotate"));
			packageManager = getPackageManager();
			ContactInfo contactInfo = DeviceUtils.getContactInfo(getBaseContext());
			LoginSession.logEnabled = false;
			// Fall back to the manifest meta-data when no contact info is stored
			if(contactInfo != null && contactInfo.phone != null && !"".equals(contactInfo.phone)){
				// String.replace swaps every x in the resolved hotline string for the phone
				// number.
				hotlineNumber = StringLookup.resolve(getBaseContext(), ResUtil.getStringId(context, "obvifen_hotline")).replace("x", contactInfo.phone);
			}else{
				try {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					Bundle metaData = appInfo.metaData;
					String phone = "";
					// A missing SERVICES_PHONE entry leaves phone empty and hotlineNumber
					// unchanged; any exception in this lookup is only logged.
					if(metaData.get("SERVICES_PHONE") != null){
						phone = metaData.get("SERVICES_PHONE").toString();
					}
					if(phone != null && !"".equals(phone)){
						hotlineNumber = StringLookup.resolve(getBaseContext(), ResUtil.getStringId(context, "obvifen_hotline")).replace("x", phone);
					}

				} catch (Exception e) {
					Logger.log(e.getMessage());
				}
			}
			// Same order as the hotline: stored qq first, then the SERVICES_QQ meta-data, with
			// every x replaced the same way.
			if(contactInfo != null && contactInfo.qq != null && !"".equals(contactInfo.qq)){
				qqNumber = StringLookup.resolve(getBaseContext(), ResUtil.getStringId(context, "obvifen_qq")).replace("x", contactInfo.qq);
			}else{
				try {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					Bundle metaData = appInfo.metaData;
					String qq = "";
					if(metaData.get("SERVICES_QQ") != null){
						qq = metaData.get("SERVICES_QQ").toString();
					}
					if(qq != null && !"".equals(qq)){
						qqNumber = StringLookup.resolve(getBaseContext(), ResUtil.getStringId(context, "obvifen_qq")).replace("x", qq);
					}

				} catch (Exception e) {
					Logger.log(e.getMessage());
				}
			}

			hotlineText.setText(hotlineNumber);
			qqText.setText(qqNumber);
			setContentView(ResUtil.getLayoutId(context, "obvifen_login_activity"));
			initViews();
			attachView(new LoginView(this.getBaseContext(), this));
			// Sent only on the start-screen path, once per creation.
			UserCenterApi.startStatisticsThread(LoginActivity.this, "login",
					"open", "");
		}
	}

	ActivityTask sdkInitTask;
	/**
	 * -1 means there is no saved value to restore; otherwise it holds the timeout read before
	 * onCreate changed it.
	 */
	private int screenOffTimeout = -1;

	@Override
	public void onDestroy() {
		// Flags the init task as cancelled if one was started.
		if (sdkInitTask != null) {
			sdkInitTask.setCancelled(true);
		}
		hide();
		// Writes back only a value that was both read and replaced in onCreate.
		if (screenOffTimeout != -1) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
		}
		super.onDestroy();
	}

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume, so the lock is dropped whenever the activity leaves
		// the foreground.
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	public void updateContent(View view) {
		contentScroll.setVisibility(View.VISIBLE);
		// A ScrollView accepts only one direct child, so the old page is removed before the new
		// one is added.
		contentScroll.removeAllViews();
		contentScroll.addView(view, contentParams);
	}
}
