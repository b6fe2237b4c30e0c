/*
 * Hosts a set of full-screen pages (account, customer service, forum views) and picks the first
 * one from the intent's view id. onCreate sets the layout and reads the view id and source flag.
 * initViews then finds the views and calls switchView, which clears the page stack and attaches
 * the chosen page. The two menu buttons switch pages the same way, so each switch starts a fresh
 * stack, while pages opened from within a page are pushed through attachView. Back pops one page
 * and finishes the activity once the stack is empty.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;
import cn.obvifen.sdk.login.ui.AccountManageView;
import cn.obvifen.sdk.login.ui.BbsView;
import cn.obvifen.sdk.login.ui.CustomerServiceView;
import cn.obvifen.sdk.data.SdkConfig;

import java.util.Stack;

public class ManagementCenterActivity extends Activity implements
		View.OnClickListener, LoginViewController {

	private Dialog waitingDialog = null;

	ImageView backButton;

	/**
	 * Static, set from OPEN_SOURCE_KEY in each onCreate; startManagementCenter passes true, and an
	 * intent without the extra gives false.
	 */
	public static boolean openedFromSource = false;

	public static final String VIEW_ID_KEY = "mc_view_id";

	public static final String OPEN_SOURCE_KEY = "mc_open_source";
	
	public static final String OPEN_FOR_BIND_KEY = "mc_open_for_bind";
	
	public static final int VIEW_ACCOUNT = 1;

	public static final int VIEW_SERVICE = 2;
	
	public static final int VIEW_THREE = 3;
	
	public static final int VIEW_FOUR = 4;
	
	public static final int VIEW_BBS = 5;

	/**
	 * Page built in initViews; onCreate overwrites it from VIEW_ID_KEY, defaulting to
	 * VIEW_ACCOUNT.
	 */
	private int currentView = VIEW_ACCOUNT;

	AsyncTask asyncTask = null;

	public static void startManagementCenter(Context context) {
		// Always opens the account page with the source flag set; NEW_TASK lets a non-Activity
		// context start it.
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(VIEW_ID_KEY, VIEW_ACCOUNT);
		intent.putExtra(OPEN_SOURCE_KEY, true);
		context.startActivity(intent);
	}

	/**
	 * VIEW_ACCOUNT, VIEW_SERVICE and VIEW_BBS (the forum) build a page. Other ids record
	 * currentView but leave the content unchanged.
	 */
	private void switchView(int type) {
		// Example: VIEW_SERVICE clears the stack, pushes a CustomerServiceView and shows it, so
		// one back press from there finishes the activity.
		currentView = type;
		switch (type) {
		case VIEW_ACCOUNT: 
			viewStack.clear();
			attachView(new AccountManageView(
					this.getBaseContext(), this));
			break;
		case VIEW_SERVICE:
			viewStack.clear();
			attachView(new CustomerServiceView(
					this.getBaseContext(), this));
			break;
		case VIEW_BBS:
			viewStack.clear();
			attachView(new BbsView(this.getBaseContext(), this));
			break;
		default:
			break;
		}

	}

	@Override
	public void show() {
		// Any earlier dialog is dismissed first, so only one waiting dialog is referenced at a
		// time.
		hide();

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());

		View view = inflater.inflate(
				ResUtil.getLayoutId(getBaseContext(),
						"obvifen_waiting_dialog"), null);
		LinearLayout rootLayout = (LinearLayout) view
				.findViewById(ResUtil.getId(
						getBaseContext(),
						"obvifen_waiting_dialog_layout"));
		ImageView rotateImage = (ImageView) view.findViewById(ResUtil.getId(
				getBaseContext(), "obvifen_waiting_img"));
		rotateImage.startAnimation(AnimationUtils.loadAnimation(this,
				ResUtil.getAnimId(getBaseContext(),
						"obvifen_waiting_anim")));

		waitingDialog = new Dialog(this, ResUtil.getStyleId(
				getBaseContext(), "obvifen_waiting_dialog"));
		// Outside touches are ignored, but a cancel runs ManagementCancelListener with this
		// activity.
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(rootLayout,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		waitingDialog.setCancelable(true);

		waitingDialog
				.setOnCancelListener(new ManagementCancelListener(this));

		waitingDialog.show();
	}

	@Override
	public void setLogoBarVisibility(int visibility) {
	}

	LinearLayout titleSteps;
	LinearLayout menuContainer;

	private ScrollView contentScroll;

	@Override
	public void setTitleSteps(int visibility, int step) {
		// Step 1 or 2 selects one button; other values change only visibility and keep the current
		// selection.
		titleSteps.setVisibility(visibility);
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
		// A null message keeps the earlier text.
		if (message != null) {
			titleDesc.setText(message);
		}
	}

	Stack viewStack = new Stack();

	private FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	@Override
	public synchronized void attachView(LoginBaseView loginView) {
		viewStack.push(loginView);
		updateContent(loginView);
	}

	@Override
	public void setTitle(String title) {
		// Runs on the UI thread, so any thread may call it.
		this.runOnUiThread(new ManagementToastRunnable(this, title));
	}

	private LinearLayout titleBar;
	private LinearLayout logoBar;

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
		// The field is cleared even when no dialog was showing.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		waitingDialog = null;
	}

	private TextView titleDesc;

	private Button step1Button;

	private Button step2Button;

	private LinearLayout menuItems;

	private Button menuAccountButton;

	private Button menuServiceButton;

	/**
	 * selectedView uses the VIEW_ constants. Other values change only visibility.
	 */
	public void setMenuSelected(int visibility, int selectedView) {
		// For VIEW_ACCOUNT or VIEW_SERVICE exactly one of the two menu buttons ends up selected.
		menuItems.setVisibility(visibility);
		if (selectedView == VIEW_ACCOUNT) {
			menuAccountButton.setSelected(true);
			menuServiceButton.setSelected(false);
		} else if (selectedView == VIEW_SERVICE) {
			menuAccountButton.setSelected(false);
			menuServiceButton.setSelected(true);
		}
	}

	@Override
	public void setMessage(String message) {
		step1Button.setText(message);
	}

	private LinearLayout accountTitleShadow;

	public void setAccountShadow(boolean shown) {
		// When shown, the shadow drawable is used; otherwise the background becomes an opaque
		// solid colour.
		if (shown) {
			accountTitleShadow.setBackgroundDrawable(getBaseContext()
					.getResources()
					.getDrawable(ResUtil.getDrawableId(getBaseContext(), "obvifen_shadow")));
		} else {
			accountTitleShadow.setBackgroundColor(0xFFF5F4ED);
		}
	}

	@Override
	public void reset() {
		// Pops without redrawing; onBackPressed shows the new top afterwards.
		if (viewStack.size() > 0) {
			viewStack.pop();
		}
	}

	@Override
	public void setUrl(String url) {
		step2Button.setText(url);
	}

	@Override
	public void close() {
		// Acts as a back press, so it removes the top page and finishes the activity only when no
		// page is left.
		this.onBackPressed();
	}

	/**
	 * Needs setContentView done and currentView already read from the intent, because its last
	 * step builds that page. Before setContentView every lookup here returns null.
	 */
	public void initViews() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_title_bar"));
		logoBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_logo_bar"));
		
		if(SdkConfig.logoMode == 0){
			logoBar.setVisibility(View.GONE);
		}else{
			logoBar.setVisibility(View.VISIBLE);
		}

		titleDesc = (TextView) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_title_steps"));

		step1Button = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_step1"));

		step2Button = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_step2"));
		
		accountTitleShadow = (LinearLayout) findViewById(ResUtil.getId(
				getBaseContext(), "obvifen_account_title_shadow"));
		
		menuItems = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_menu_items"));
		
		menuAccountButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_menu_acct"));
		// Both menu buttons and the back button are handled by this activity's onClick.
		menuAccountButton.setOnClickListener(this);
		menuServiceButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_menu_serv"));
		menuServiceButton.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_back"));
		backButton.setOnClickListener(this);

		contentScroll = (ScrollView) findViewById(ResUtil.getId(getBaseContext(),
				"obvifen_m_content"));

		switchView(currentView);
	}

	@Override
	public void onBackPressed() {
		// Example: with AccountManageView and one page pushed on top, the stack goes from 2 to 1
		// and the account page is shown again. From 1 it goes to 0, and the default back handling
		// finishes the activity.
		synchronized (this) {
			reset();
			if (viewStack.size() > 0) {
				updateContent((View) viewStack.peek());
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Ids are looked up by name on each click and compared with the clicked view's id.
		if (id == ResUtil.getId(getBaseContext(), "obvifen_back")) {
			onBackPressed();
		} else if (id == ResUtil.getId(getBaseContext(),
				"obvifen_menu_acct")) {
			switchView(VIEW_ACCOUNT);
		} else if (id == ResUtil.getId(getBaseContext(),
				"obvifen_menu_serv")) {
			switchView(VIEW_SERVICE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the soft keyboard hidden when the window first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(ResUtil.getLayoutId(getBaseContext(), "obvifen_management_center_activity"));
		// This read must come before initViews, which builds the page for currentView.
		if (null != getIntent()) {
			currentView = getIntent().getIntExtra(VIEW_ID_KEY, VIEW_ACCOUNT);
			openedFromSource = getIntent().getBooleanExtra(OPEN_SOURCE_KEY,
					false);
		}
		initViews();
	}

	@Override
	public void onDestroy() {
		// Dismisses any waiting dialog before the activity goes away.
		hide();
		super.onDestroy();
	}

	public void updateContent(View view) {
		contentScroll.setVisibility(View.VISIBLE);
		// A ScrollView holds one direct child, so the previous page is removed first.
		contentScroll.removeAllViews();
		contentScroll.addView(view, contentParams);
	}

}
