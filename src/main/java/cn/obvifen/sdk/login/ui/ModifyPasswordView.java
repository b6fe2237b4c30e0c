/*
 * Shows a change-password form and sends the change to the server. The constructor keeps the
 * LoginViewController as listener, which receives titles, show and hide calls and close. It then
 * calls initViews to bind the four input fields, their focus icons, the password visibility toggle
 * and the two buttons. A submit click, limited to one per two seconds, runs submitChange, which
 * validates the inputs, checks the network, builds parameters with LoginSession and starts a
 * ModifyPasswordTask. Attaching the view shows the title bar and its message, and detaching clears
 * them.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.ManagementCenterActivity;
import cn.obvifen.sdk.login.account.AccountDbHelper;
import cn.obvifen.sdk.login.account.InputValidator;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

import java.util.Map;

/**
 * 修改密码的视图
 *
 */
public class ModifyPasswordView extends LoginBaseView {
	/** 输入用户名的控件 */
	private EditText usernameEdit;
	/** 输入旧密码的控件 */
	private EditText oldPasswordEdit;
	/** 输入新密码的控件 */
	EditText newPasswordEdit;
	/**  确定新密码的控件 */
	private EditText confirmEdit;
	/** 提交修改按钮控件 */
	private Button submitButton;
	/** 取消按钮控件 */
	private Button cancelButton;
	/** 用户名图标 */
	private ImageView userImage;
	private ImageView oldPasswordImage;
	private ImageView newPasswordImage;
	private ImageView confirmImage;
	/** 切换密码输入显示的控件 */
	ImageView eyeImage;
	/**
	 * The initial username text for the form, read only by initViews.
	 */
	private String username = "";
	/**
	 * Set only when the listener is a LoginActivity or a ManagementCenterActivity; otherwise it
	 * stays null.
	 */
	Activity activity = null;
	/**
	 * When false, the username field is disabled, so only the passwords can be changed.
	 */
	boolean editable = false;
	/**
	 * The most recent ModifyPasswordTask, null until the first valid submit; setBusy forwards to
	 * it.
	 */
	ActivityTask task;

	/**
	 * Time of the last accepted submit click in milliseconds; the starting 0 lets the first click
	 * through.
	 */
	private long lastClickTime = 0L;
	Context context;
	LoginViewController listener;
	AccountDbHelper accountManager;

	/**
	 * 创建一个密码修改的View
	 * 
	 * @param con
	 *            Android Context.
	 * @param listener
	 *            接收信息
	 * @param username
	 *            当前用户名
	 * @param editable 
	 * 			  用户名是否可编辑("true"是可以编辑，"false"是不可以编辑）
	 */
	public ModifyPasswordView(Context con,LoginViewController listener,String username, boolean editable) {
		super(con, ResUtil.getLayoutId(con, "obvifen_modify_password_view"));
		this.context = con;
		this.listener = listener;
		if (listener instanceof LoginActivity) {
			activity = (LoginActivity) listener;
		} else if (listener instanceof ManagementCenterActivity) {
			activity = (ManagementCenterActivity) listener;
		}
		this.username = username;
		this.editable = editable;
		accountManager = new AccountDbHelper(getContext());
		initViews();

	}

	private void initViews() {
		// 获取用户图片视图
		userImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_modify_user_img"));
		usernameEdit = (EditText) findViewById(ResUtil.getId(context, "obvifen_modify_username"));
		usernameEdit.setText(username);
		// 用户名焦点改变监听器图标
		usernameEdit.setOnFocusChangeListener(new FocusIconListener(userImage));
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor, for
		// example in landscape, so the form stays visible.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		if (!editable) {
			usernameEdit.setEnabled(false);
			userImage.setSelected(true);
		}
		
		oldPasswordImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_modify_pass1_img"));
		oldPasswordEdit = (EditText) findViewById(ResUtil.getId(context, "obvifen_modify_old_password_et"));
		oldPasswordEdit.setOnFocusChangeListener(new FocusIconListener(oldPasswordImage));
		oldPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		newPasswordImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_modify_pass2_img"));
		newPasswordEdit = (EditText) findViewById(ResUtil.getId(context, "obvifen_modify_new_password_et"));
		newPasswordEdit.setOnFocusChangeListener(new FocusIconListener(newPasswordImage));
		newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		eyeImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_modify_eye_img"));
		// 默认隐藏密码
		eyeImage.setSelected(false);
		// The eye starts unselected with the closed-eye drawable; ModifyPasswordToggleListener is
		// given this view to switch the state.
		eyeImage.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_eye_off"));
		eyeImage.setOnClickListener(new ModifyPasswordToggleListener(this));

		confirmImage = (ImageView) findViewById(ResUtil.getId(context, "obvifen_modify_pass3_img"));
		confirmEdit = (EditText) findViewById(ResUtil.getId(context, "obvifen_modify_confirm_password_et"));
		confirmEdit.setOnFocusChangeListener(new FocusIconListener(confirmImage));
		confirmEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		submitButton = (Button) findViewById(ResUtil.getId(context,"obvifen_modify_submit_bt"));
		submitButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(ResUtil.getId(context,"obvifen_modify_cancel_bt"));
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * 输入后数据检测合法性,进行提交
	 */
	private void submitChange() {
		// 获取用户输入的原始值
		String userNameText = usernameEdit.getText().toString().trim();
		String oldPasswordText = oldPasswordEdit.getText().toString().trim();
		String passwordText = newPasswordEdit.getText().toString().trim();
		String confirmPasswordText = confirmEdit.getText().toString().trim();
		// 检测用户名合法性
		String usernameError = InputValidator.validateUsername(userNameText,getContext());
		// Checks run in this order and stop at the first failure, whose message goes to the title:
		// username, old password, new password, confirmation match, then network.
		if (!usernameError.equals(InputValidator.okResult)) {
			listener.setTitle(usernameError);
			return;
		}
		// 检测旧密码合法性
		String userPasswordCheckError = InputValidator.validatePassword(oldPasswordText,getContext());
		if (!userPasswordCheckError.equals(InputValidator.okResult)) {
			listener.setTitle(userPasswordCheckError);
			return;
		}
		// 检测新密码合法性
		String userNewPasswordCheckError = InputValidator.validatePassword(passwordText,getContext());
		if (!userNewPasswordCheckError.equals(InputValidator.okResult)) {
			listener.setTitle(userNewPasswordCheckError);
			return;
		}
		// 新密码和确定新密码是否匹配
		if (!passwordText.equals(confirmPasswordText)) {
			// The passwords are compared after trimming, so "abc " and "abc" count as a match.
			listener.setTitle(StringLookup.getString(getContext(),ResUtil.getStringId(context,"obvifen_password_match_error")));
			return;
		}

		// 检测网络
		if (!NetworkUtil.isNetworkConnected(getContext())) {
			listener.setTitle(StringLookup.getString(getContext(),ResUtil.getStringId(context,"obvifen_no_netwrok_connected")));
			return;
		}
		// 构建修改密码的请求参数
		Map params = LoginSession.getInstance().buildChangePasswordParams(userNameText, oldPasswordText, passwordText, "change_pass");
		// A null parameter map ends the submit silently, with no task started and no title set.
		if (params != null) {
			// 提交修改密码请求
			task = new ModifyPasswordTask(this,params, userNameText, passwordText);
            task.execute();
            // The listener is shown only after the task has been started.
            listener.show();
		}
	}

	@Override
	public void setBusy(boolean busy) {
		if (task != null) {
			task.setBusy(busy);
		}
		// hide is called whether busy is true or false.
		listener.hide();
	}

	@Override
	protected void onAttachedToWindow() {
		// The title bar and its message are turned on when the view is attached and turned off
		// again in onDetachedFromWindow.
		listener.setTitleBarVisible(true);
		listener.showMessage(View.VISIBLE, StringLookup.getString(getContext(),ResUtil.getStringId(context,"obvifen_modify_password_title")));
		super.onAttachedToWindow();
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();

		// 当前时间
		long now = System.currentTimeMillis();

		if (id == ResUtil.getId(context, "obvifen_modify_submit_bt")) {
			// 确定
			if (now - lastClickTime > 2000L) {
				lastClickTime = now;
				submitChange();
			}
		} else if (id == ResUtil.getId(context, "obvifen_modify_cancel_bt")) {
			// 取消
			listener.close();
		} 
	}
	
	@Override
	protected void onDetachedFromWindow() {
		listener.setTitleBarVisible(false);
		listener.showMessage(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
