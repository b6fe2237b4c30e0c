/*
 * Runs the SDK login screen: the constructor looks up and wires every widget, then fills in a
 * stored account and may start a three-step auto-login countdown. Stored credentials come from two
 * places, AccountDbHelper records, which are preferred, and the LocalAccountStore list, which
 * `refreshAccountList` merges into one dropdown without repeating usernames. `onClick` dispatches
 * by resource id. Login and one-key registration share a two-second click throttle and run through
 * task objects. The register, password, contact and email links hand new views to
 * `callback.attachView`. The title bar, logo bar and third-party buttons are set from SdkConfig
 * and Config flags each time the view is attached.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.config.Config;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.login.AutoLoginDialog;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.account.AccountDbHelper;
import cn.obvifen.sdk.login.account.AccountRecord;
import cn.obvifen.sdk.login.account.InputValidator;
import cn.obvifen.sdk.login.account.LocalAccount;
import cn.obvifen.sdk.login.account.LocalAccountStore;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

import java.util.ArrayList;
import java.util.Map;

public class LoginView extends LoginBaseView implements AdapterView.OnItemClickListener {
	public static final int MAX_WIDTH = 440;
	public static final int POPUP_HEIGHT = -2;

	// 登录界面
	Context appContext;
	/**
	 * The same object is also kept as loginActivity, so the controller passed in must be a
	 * LoginActivity or the constructor's cast fails.
	 */
	LoginViewController callback;
	LoginActivity loginActivity;
	EditText usernameEdit, passwordEdit;
	/**
	 * Package-private so LoginPasswordToggleListener can read the selected state and change the
	 * password input type.
	 */
	Button eyeButton;

	Button submitButton, registerButton;
	Button onekeyButton;
	TextView modifyPasswordText, findPasswordText, contactUsText1, contactUsText2, bindEmailText;
	LinearLayout contactUsLayout;
	ImageView vcodeImage;

	RelativeLayout downContainer;
	ImageView downArrow;
	ImageView logoImage;

	// 第三方登陆
	private RelativeLayout thirdPartyLayout;
	private RelativeLayout infoLayout;

	private TextView qqText;
	private TextView hotlineText;
	private Button qqButton;
	private Button sinaButton;

	private ImageView userIcon;
	private ImageView passIcon;
	private ImageView vcodeIcon;

	private RelativeLayout vcodeLayout;
	private EditText vcodeEdit;
	ProgressBar vcodeProgress;// 查看验证码旋转进度条
	private String selectedName = "";

	/**
	 * Static, so its value is shared across LoginView instances; it is reset to false every time
	 * an auto-login countdown starts.
	 */
	static public boolean autoLoginPending = false; // 申请自动登录标志

	/**
	 * AccountItem entries rebuilt by refreshAccountList; onItemClick indexes it by list position,
	 * which works because the adapter is given this same list.
	 */
	ArrayList dropdownItems = new ArrayList();
	/**
	 * AccountRecord rows from the database; index 0 is the one filled into the form.
	 */
	ArrayList accounts = new ArrayList();
	/**
	 * LocalAccount entries; when the database has none, the last element is the one filled into
	 * the form.
	 */
	ArrayList recentAccounts = new ArrayList();
	/**
	 * Shared by the submit and one-key buttons, so an accepted click on either blocks both for two
	 * seconds.
	 */
	private long lastClickTime = 0;
	LayoutInflater inflater;
	AccountDbHelper accountDao;

	/**
	 * Stays null until the first refreshAccountList; showAccountPopup and dismissAccountPopup call
	 * it directly and need that refresh to have run first.
	 */
	private PopupWindow accountPopup = null;
	private int popupWidth;
	private ListView accountListView = null;
	AccountAdapter accountAdapter = null;

	/**
	 * Null until the first login or one-key registration; setBusy checks each one before
	 * forwarding.
	 */
	ActivityTask submitLoading, speedLoading;

	AsyncTask autoLoginTask;
	AutoLoginDialog autoLoginDialog;

	public LoginView(Context context, LoginViewController callback) {
		super(context, ResUtil.getLayoutId(context, "obvifen_login_view"));
		this.appContext = context;
		this.callback = callback;
		loginActivity = (LoginActivity) callback;
		inflater = LayoutInflater.from(getContext());
		accountDao = new AccountDbHelper(getContext());
		this.appContext = context;

		initView();// 初始化界面

		// Any failure while reading stored accounts is printed and ignored, so the view is still
		// built, with whatever the fields held at that point.
		try {
			initAccount();// 填入已保存的账号，必要时自动登录
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 登录界面初始化
	 * 
	 */
	private void initView() {
		// 登录界面LOGO
		logoImage = (ImageView) findViewById(ResUtil.getId(appContext, "obvifen_login_logo_img"));

		userIcon = (ImageView) findViewById(ResUtil.getId(this.appContext, "obvifen_login_user_img"));
		usernameEdit = (EditText) findViewById(ResUtil.getId(appContext, "obvifen_login_username_et"));
		usernameEdit.setOnFocusChangeListener(new FocusIconListener(this.userIcon));
		// Keeps the soft keyboard from switching to its full-screen extract editor, for example in
		// landscape.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 密码
		passIcon = (ImageView) findViewById(ResUtil.getId(this.appContext, "obvifen_login_pass_img"));
		passwordEdit = (EditText) findViewById(ResUtil.getId(appContext, "obvifen_login_password_et"));
		passwordEdit.setOnFocusChangeListener(new FocusIconListener(this.passIcon));
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		eyeButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_login_eye_img"));
		eyeButton.setSelected(true);
		// Starts with the password visible and the eye button selected, the state in which the
		// toggle listener hides it next.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		eyeButton.setOnClickListener(new LoginPasswordToggleListener(this));

		// 整个布局
		infoLayout = (RelativeLayout) findViewById(ResUtil.getId(this.appContext, "obvifen_login_info_layout"));
		// 提交
		submitButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_login_submit_bt"));
		submitButton.setOnClickListener(this);
		// 注册
		registerButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_register_btn"));
		registerButton.setOnClickListener(this);
		// 修改密码
		modifyPasswordText = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_modify_password_tv"));
		modifyPasswordText.setOnClickListener(this);
		// 联系我们
		contactUsLayout = (LinearLayout) findViewById(ResUtil.getId(appContext, "obvifen_login_contactus_tv1_layout"));
		contactUsText1 = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_login_contactus_tv1"));
		contactUsText1.setOnClickListener(this);
		contactUsText2 = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_login_contactus_tv2"));
		contactUsText2.setOnClickListener(this);
		// 找回密码
		findPasswordText = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_find_password_tv"));
		findPasswordText.setOnClickListener(this);

		// 第三方登陆
		thirdPartyLayout = (RelativeLayout) findViewById(ResUtil.getId(this.appContext, "obvifen_login_thirdparty_layout"));
		// 联系信息
		qqText = (TextView) findViewById(ResUtil.getId(this.appContext, "obvifen_login_qq_tv"));
		// Cleared first, so the label stays blank when the store has no QQ number.
		qqText.setText("");
		hotlineText = (TextView) findViewById(ResUtil.getId(this.appContext, "obvifen_login_hotline_tv"));
		hotlineText.setText("");
		// 显示qq和电话
		String qqNum = BaseInfoStore.getQqNumber(appContext);
		String tel = BaseInfoStore.getHotline(appContext);
		if ((qqNum != null) && (!"".equals(qqNum))) {
			// Every "x" in the localized template is replaced by the stored number.
			qqText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(appContext, "obvifen_qq")).replace("x", qqNum));
		}
		if ((tel != null) && (!"".equals(tel))) {
			hotlineText.setText(StringLookup.lookup(getContext(), ResUtil.getStringId(appContext, "obvifen_hotline")).replace("x", tel));
		}
		// quick login 一键登录
		onekeyButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_onekey_bt"));
		onekeyButton.setOnClickListener(this);

		// recent accounts
		downContainer = (RelativeLayout) findViewById(ResUtil.getId(appContext, "obvifen_login_down_container"));
		downContainer.setOnClickListener(this);
		downArrow = (ImageView) findViewById(ResUtil.getId(appContext, "obvifen_login_down"));

		qqButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_qq_btn"));
		qqButton.setOnClickListener(this);

		sinaButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_sina_btn"));
		sinaButton.setOnClickListener(this);

		// 验证码
		vcodeLayout = (RelativeLayout) findViewById(ResUtil.getId(appContext, "obvifen_login_vcode_layout"));
		// The captcha row and its spinner both start hidden; getVocde makes the spinner visible
		// when a new captcha is requested.
		vcodeLayout.setVisibility(View.GONE);

		vcodeImage = (ImageView) findViewById(ResUtil.getId(appContext, "obvifen_login_vcode_img"));
		vcodeImage.setOnClickListener(this);
		vcodeIcon = (ImageView) findViewById(ResUtil.getId(this.appContext, "obvifen_login_vcode_icon_img"));
		vcodeEdit = (EditText) findViewById(ResUtil.getId(appContext, "obvifen_login_vcode_et"));
		vcodeEdit.setOnFocusChangeListener(new FocusIconListener(this.vcodeIcon));
		vcodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		vcodeProgress = (ProgressBar) findViewById(ResUtil.getId(appContext, "obvifen_login_vcode_progress"));
		vcodeProgress.setVisibility(View.GONE);

		// 绑定邮箱
		bindEmailText = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_bind_email_tv"));
		bindEmailText.setClickable(true);
		bindEmailText.setOnClickListener(this);
	}

	private void fillLastAccount() {
		// Uses the first database record if any exist, otherwise the last local account. With no
		// stored accounts at all, the fields keep their current text.
		accounts = this.accountDao.getValidAccounts();
		if (accounts.size() > 0) {
			AccountRecord record = (AccountRecord) accounts.get(0);
			usernameEdit.setText(record.userName);
			passwordEdit.setText(record.userPassword);
		} else {
			this.recentAccounts = LocalAccountStore.loadAccounts(true);
			if (this.recentAccounts.size() > 0) {
				LocalAccount account = (LocalAccount) this.recentAccounts.get(this.recentAccounts.size() - 1);
				this.usernameEdit.setText(account.username);
				this.passwordEdit.setText(account.password);
			}
		}
	}

	/**
	 * 
	 * 填入已保存的账号，必要时自动登录
	 * 
	 */
	private void initAccount() {
		// Tries three sources in order: database records, then the local account list, then a
		// single older account. It empties the fields only when all three give nothing.
		accounts = this.accountDao.getValidAccounts();
		if (accounts.size() > 0) {
			AccountRecord record = (AccountRecord) accounts.get(0);
			usernameEdit.setText(record.userName);
			passwordEdit.setText(record.userPassword);
			// 注册过的账号
			if ((record.autoLogin == 1)
					&& ((!"".equals(record.userPassword.trim()))) && (LoginActivity.useLoginLayout == false)) {
				autoLoginPending = false;
				autoLoginDialog = new AutoLoginDialog((LoginActivity) this.callback);
				autoLoginTask = new CountdownTask(this);
				autoLoginDialog.show();
				autoLoginTask.execute(new Integer[] { 3 });
			}
		} else {
			this.recentAccounts = LocalAccountStore.loadAccounts(true);
			if (this.recentAccounts.size() > 0) {
				LocalAccount account = (LocalAccount) this.recentAccounts.get(this.recentAccounts.size() - 1);
				this.usernameEdit.setText(account.username);
				this.passwordEdit.setText(account.password);
			} else {
				// An older account with both a username and a password is given the current time
				// and the valid flag and saved through LocalAccountStore before being shown.
				LocalAccount account = LocalAccountStore.getOldAccount();
				if ((account.username != null) && !"".equals(account.username) && (account.password != null) && !"".equals(account.password)) {
					account.lastLoginTime = System.currentTimeMillis();
					account.valid = LocalAccountStore.validFlag;
					LocalAccountStore.saveAccount(account);

					this.usernameEdit.setText(account.username);
					this.passwordEdit.setText(account.password);
				} else {
					// With no stored credentials anywhere, focus goes to the one-key button so the
					// user is steered toward quick registration.
					usernameEdit.setText("");
					passwordEdit.setText("");
					// 一键登录按钮事件
					onekeyButton.setOnClickListener(this);
					onekeyButton.setFocusable(true);
					onekeyButton.setFocusableInTouchMode(true);
					onekeyButton.requestFocus();
					onekeyButton.requestFocusFromTouch();
				}

			}
		}
	}

	/**
	 * 
	 * 登录
	 * 
	 */
	final void submitLogin() {
		// Both inputs are trimmed. The checks run in order, username, then password, then network,
		// and only the first failing message is shown in the title.
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String msg = InputValidator.validateUsername(username, getContext());
		if (msg.equals(InputValidator.okResult)) {
			msg = InputValidator.validatePassword(password, getContext());
			if (!msg.equals(InputValidator.okResult)) {
				callback.setTitle(msg);
			} else if (!NetworkUtil.isConnected(getContext())) {
				callback.setTitle(StringLookup.lookup(getContext(), ResUtil.getStringId(appContext, "obvifen_no_netwrok_connected")));
			} else {
				Map params = LoginSession.getInstance().buildLoginParams(getContext(), username, password, "login");
				// buildLoginParams can return null, in which case a toast appears and no task
				// starts.
				if (params == null) {
					Toast.makeText(getContext(), "传入参数有误...", Toast.LENGTH_LONG).show();
				} else {
					// 开始登录操作
					this.submitLoading = new LoginTask(this, params, username, password);
					// The task is started before callback.show(), and it stays in submitLoading so
					// setBusy can reach it.
					submitLoading.start();
					callback.show();
				}
			}
		} else {
			callback.setTitle(msg);
		}
	}

	/**
	 * 
	 * 开始一键注册操作
	 * 
	 */
	private void speedRegister() {
		// One-key registration sends empty credentials with the "speed_register" action; when
		// params are null, nothing happens and no message is shown.
		Map params = LoginSession.getInstance().buildLoginParams(getContext(), "", "", "speed_register");
		if (params != null) {
			this.speedLoading = new AccountLoginTask(this, params);
			speedLoading.start();
			callback.show();
		}
	}

	/**
	 * 
	 * 获取验证码
	 * 
	 */
	private void getVocde() {
		Logger.debug("vcode img clicked");
		// The spinner becomes visible before the captcha task starts.
		vcodeProgress.setVisibility(View.VISIBLE);
		CaptchaTask captchaTask = new CaptchaTask(this);
		captchaTask.start();
	}

	/**
	 * 
	 * 刷新账户列表
	 * 
	 */
	private void refreshAccountList() {
		// The popup width is taken from the username row's current width; the popup is built with
		// it only once.
		popupWidth = findViewById(ResUtil.getId(appContext, "obvifen_login_user_layout")).getWidth();

		dropdownItems.clear();
		accounts = this.accountDao.getValidAccounts();
		this.recentAccounts = LocalAccountStore.loadAccounts(true);
		boolean hasLastAccount = false;
		// The dropdown button can be clicked whenever either source has at least one account.
		if (accounts.size() > 0) {
			hasLastAccount = true;
			this.downContainer.setClickable(true);
			for (int i = 0; i < accounts.size(); i++) {
				AccountRecord record = (AccountRecord) accounts.get(i);
				dropdownItems.add(new AccountItem(this, record.userName, record.userPassword, 1));
			}

		} else {
			this.downContainer.setClickable(false);
		}
		if (this.recentAccounts.size() > 0) {
			this.downContainer.setClickable(true);
			for (int i = 0; i < this.recentAccounts.size(); i++) {
				LocalAccount account = (LocalAccount) this.recentAccounts.get(i);

				int j;
				// The loop body is empty: j stops at the first database record with the same
				// username, so a local account is added only when j runs to the end. Example:
				// database [a, b] and local [b, c] give the items a, b, c.
				for (j = 0; (j < accounts.size()) && !((AccountRecord) accounts.get(j)).userName.equals(account.username); j++)
					;
				if (j == accounts.size()) {
					dropdownItems.add(new AccountItem(this, account.username, account.password, 1));
				}
			}
		} else if (!hasLastAccount) {
			this.downContainer.setClickable(false);
		}
		// The adapter and list view are created once and reused, and later refreshes swap in the
		// rebuilt list.
		if (this.accountAdapter == null) {
			this.accountAdapter = new AccountAdapter(this, this.dropdownItems);
		} else {
			this.accountAdapter.setAccounts(this.dropdownItems);
		}
		if (this.accountListView == null) {
			this.accountListView = new ListView(appContext);
		}
		this.accountListView.setDivider(getResources().getDrawable(ResUtil.getDrawableId(appContext, "obvifen_img_line")));
		this.accountListView.setCacheColorHint(-1052952);
		this.accountListView.setOnItemClickListener(this);
		this.accountListView.setAdapter(this.accountAdapter);
		if (this.accountPopup == null) {
			// The popup is created once with its first measured width; later calls do not resize
			// it.
			this.accountPopup = new PopupWindow(this.accountListView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// Focus, outside-touch, background and dismiss listener are set again on every refresh.
		// ArrowResetListener runs when the popup closes.
		this.accountPopup.setFocusable(true);
		this.accountPopup.setOutsideTouchable(true);
		this.accountPopup.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(appContext, "obvifen_input_down")));
		this.accountPopup.setOnDismissListener(new ArrowResetListener(this));
	}

	public void showAccountPopup() {
		RelativeLayout layout = (RelativeLayout) findViewById(ResUtil.getId(appContext, "obvifen_login_user_layout"));
		if (this.downArrow != null) {
			// The arrow shows its selected drawable while the popup is open.
			this.downArrow.setBackgroundResource(ResUtil.getDrawableId(this.appContext, "obvifen_arrow_down_sel"));
		}
		// Drops the popup below the username row with no x offset and a y offset of -2 pixels.
		this.accountPopup.showAsDropDown(layout, 0, -2);
	}

	@Override
	public void setBusy(boolean busy) {
		// Forwards to whichever of the two tasks has been created.
		if (this.submitLoading != null) {
			this.submitLoading.setBusy(busy);
		}
		if (this.speedLoading != null) {
			this.speedLoading.setBusy(busy);
		}
	}

	public void dismissAccountPopup() {
		this.accountPopup.dismiss();
	}

	@Override
	protected void onAttachedToWindow() {
		// Each attach refills the fields from stored accounts, so coming back from another view
		// replaces any typed text when an account is stored.
		fillLastAccount();
		this.callback.setTitleBarVisible(false);
		this.callback.setLogoBarVisibility(View.GONE);
		// When logoHidden is 0, the in-view logo is hidden. loginMode 1 then shows the
		// controller's logo bar and title, and mode 0 hides both. Any other mode keeps the hidden
		// defaults set just above.
		if (SdkConfig.logoHidden == 0) {
			logoImage.setVisibility(View.GONE);
			if (SdkConfig.loginMode == 1) {
				this.callback.setLogoBarVisibility(View.VISIBLE);
				this.callback.setTitleBarVisible(true);
				this.callback.showMessage(View.VISIBLE, StringLookup.lookup(getContext(), ResUtil.getStringId(appContext, "obvifen_login_title")));
			} else if (SdkConfig.loginMode == 0) {
				this.callback.setLogoBarVisibility(View.GONE);
				this.callback.setTitleBarVisible(false);
			}
		} else {
			logoImage.setVisibility(View.VISIBLE);
		}

		// With debugMode or initialized set, third-party login replaces the info layout. The QQ
		// button follows debugMode and the Sina button follows initialized. Both branches hide
		// contactUsLayout.
		if ((Config.debugMode) || (Config.initialized)) {
			this.thirdPartyLayout.setVisibility(View.VISIBLE);
			this.contactUsLayout.setVisibility(View.GONE);
			this.contactUsText2.setVisibility(View.VISIBLE);// 联系我们(下拉框外面的)
			// 隐藏登录信息布局
			this.infoLayout.setVisibility(View.GONE);

			// QQ登陆按钮
			if (Config.debugMode) {
				this.qqButton.setVisibility(View.VISIBLE);
			} else {
				this.qqButton.setVisibility(View.GONE);
			}

			// 新浪登陆按钮
			if (Config.initialized) {
				this.sinaButton.setVisibility(View.VISIBLE);
			} else {
				this.sinaButton.setVisibility(View.GONE);
			}
		} else {
			this.thirdPartyLayout.setVisibility(View.GONE);
			this.contactUsLayout.setVisibility(View.GONE);
			this.contactUsText2.setVisibility(View.GONE);
			// 显示登录信息布局
			this.infoLayout.setVisibility(View.VISIBLE);
		}

		// contactHidden equal to 1 overrides the branch above and also hides the outer contact
		// link.
		if (SdkConfig.contactHidden == 1) {
			this.contactUsLayout.setVisibility(View.GONE);
			this.contactUsText2.setVisibility(View.GONE);
		}

		// Requests a redraw from any thread after the visibility changes.
		this.postInvalidate();

		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The time is read once per click, and only accepted clicks update lastClickTime.
		long currClickTime = System.currentTimeMillis();
		if (id == ResUtil.getId(appContext, "obvifen_login_submit_bt")) {
			// Example: clicks at 1000 ms and 2500 ms are 1500 ms apart, so the second is ignored.
			// A third click at 3100 ms is 2100 ms after the last accepted one and goes through.
			if (currClickTime - lastClickTime > 2000L) {
				lastClickTime = currClickTime;
				submitLogin();
			}
		} else if (id == ResUtil.getId(appContext, "obvifen_onekey_bt")) {
			if (currClickTime - lastClickTime > 2000L) {
				lastClickTime = currClickTime;
				speedRegister();
			}
		} else if (id == ResUtil.getId(appContext, "obvifen_register_btn")) {// 注册按钮
			// The register view is given mainView's current width and height.
			this.callback.attachView(new RegisterView(getContext(), this.callback, this.mainView.getWidth(), this.mainView.getHeight()));
		} else if (id == ResUtil.getId(appContext, "obvifen_modify_password_tv")) {// 修改密码
			// The username field's trimmed text is passed into the password-change view.
			this.callback.attachView(new ModifyPasswordView(getContext(), this.callback, usernameEdit.getText().toString().trim(), true));
		} else if (id == ResUtil.getId(appContext, "obvifen_find_password_tv")) {// 找回密码
			this.callback.attachView(new FindPasswordView(getContext(), this.callback));
		} else if ((id == ResUtil.getId(appContext, "obvifen_login_contactus_tv1")) || (id == ResUtil.getId(appContext, "obvifen_login_contactus_tv2"))) {
			// 联系我们
			this.callback.attachView(new CustomerServiceView(getContext(), this.loginActivity));
		} else if (id == ResUtil.getId(appContext, "obvifen_login_down_container")) {// 最近登录账户下拉按钮
			// The list is rebuilt before deciding what to do: the click closes the popup when it
			// is already open or has no items, and opens it otherwise.
			refreshAccountList();
			if ((this.accountPopup.isShowing()) || (dropdownItems.size() == 0)) {
				dismissAccountPopup();
			} else {
				showAccountPopup();
			}
		} else if (id == ResUtil.getId(appContext, "obvifen_bind_email_tv")) {// 邮箱绑定
			this.callback.attachView(new BindEmailView(getContext(), callback));
		} else if (id == ResUtil.getId(appContext, "obvifen_login_vcode_img")) {// 验证码
			getVocde();// 获取新的图片验证码
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Leaving this view hides the title bar and shows the logo bar for the next view.
		this.callback.setTitleBarVisible(false);
		this.callback.setLogoBarVisibility(View.VISIBLE);
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AccountItem item = (AccountItem) dropdownItems.get(position);
		// The chosen account's username and password replace both fields, and the popup is closed.
		String username = item.username;
		String password = item.password;
		this.usernameEdit.setText(username);
		this.passwordEdit.setText(password);
		dismissAccountPopup();
	}
}
