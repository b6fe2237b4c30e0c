/*
 * Builds the registration form and sends a sign-up request once its fields pass local checks.
 * initViews attaches focus icons to the three inputs and hides the terms row when no terms URL is
 * configured. It also lets TermsCheckListener switch the submit button on and off. Clicks pass a
 * 1.5-second debounce in onClick, then submit the form, open TermsView, or toggle password
 * masking. submitRegistration validates the input and starts a RegisterTask, which reads this
 * view's host, loginActivity and accountDao fields when the reply arrives.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.account.AccountDbHelper;
import cn.obvifen.sdk.login.account.InputValidator;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

import java.util.Map;

/**
 * 注册视图区
 * <p/>
 * 用户名
 * 密码
 * 确认密码
 * 注册按钮，没有接受协议，按钮不可点击状态
 * 接受协议，勾选框，协议文字可点击
 */
public class RegisterView extends LoginBaseView {

    public static final int WIDTH = 440;
    public static final int HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0L;

    /**
     * Starts true, so the first tap on the eye takes the branch that unmasks the password and sets
     * this to false; each later tap flips it again.
     */
    private boolean passwordVisible = true;

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private ImageView eyeButton;

    private CheckBox termsCheckBox;

    private TextView protocolText;

    private LinearLayout termsLayout;

    private ImageView userIcon , passwordIcon, confirmIcon;

    /**
     * setBusy forwards busy state to each of these that is set; registerTask is replaced on each
     * submission.
     */
    ActivityTask registerTask = null;
    ActivityTask pendingTask = null;

    Button submitButton;

    /**
     * 当前上下文
     */
    Context appContext;

    /**
     * 父容器
     */
    LoginViewController host;

    /**
     * The host cast to LoginActivity in the constructor. RegisterTask reports a successful
     * registration through it, so the host must be a LoginActivity.
     */
    LoginActivity loginActivity;

    /**
     * 账号DAO
     */
    AccountDbHelper accountDao;


    String draft;

    public RegisterView(Context context, LoginViewController hostView, int width, int height)
    {
        super(context, ResUtil.getLayoutId(context, "obvifen_register_view"));

        this.appContext = context;
        this.host = hostView;
        this.loginActivity = (LoginActivity) host;

        // Created once per view and used by RegisterTask to save the new account.
        this.accountDao = new AccountDbHelper(this.getContext());

        initViews();

    }

    /**
     * 初始化视图控件。在创建时调用一次。
     */
    private void initViews() {
        /* set username*/
        usernameInput = ((EditText) findViewById(ResUtil.getId(appContext, "obvifen_reg_user_input")));
        usernameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        userIcon = (ImageView) findViewById(ResUtil.getId(appContext, "obvifen_reg_img_usericon"));
        // Each input's listener is given only that field's own icon.
        usernameInput.setOnFocusChangeListener(new FocusIconListener(userIcon));

        /* set password*/
        passwordInput = (EditText) findViewById( ResUtil.getId(appContext, "obvifen_reg_passwd_input"));
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordIcon = (ImageView) findViewById( ResUtil.getId(appContext, "obvifen_reg_pass_icon"));
        passwordInput.setOnFocusChangeListener(new FocusIconListener(passwordIcon));

        /* set confirm-password*/
        confirmPasswordInput = (EditText) findViewById( ResUtil.getId(appContext, "obvifen_reg_cpasswd_input"));
        confirmPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        confirmIcon = (ImageView) findViewById( ResUtil.getId(appContext, "obvifen_reg_cpass_icon"));
        confirmPasswordInput.setOnFocusChangeListener(new FocusIconListener(confirmIcon));

        /* check plat protocol*/
        termsLayout = (LinearLayout) findViewById(ResUtil.getId(appContext, "obvifen_reg_terms_layout"));
        String termsProtocolContent = BaseInfoStore.getTermsUrl(appContext);
        // The terms row, with its checkbox and link, appears only when a non-empty terms URL is
        // stored; TermsView loads the same URL.
        if (termsProtocolContent == null || "".equals(termsProtocolContent) )
            termsLayout.setVisibility(View.GONE);
        else
            termsLayout.setVisibility(View.VISIBLE);

        /* protocol content*/
        protocolText = (TextView) findViewById(ResUtil.getId(appContext, "obvifen_reg_txt_protocal"));
        protocolText.setOnClickListener(this);
        // setFlags replaces the paint flags with underline alone, so the protocol text reads as a
        // link.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        /* set submit button */
        submitButton = (Button) findViewById(ResUtil.getId(appContext, "obvifen_reg_submit_bt"));
        submitButton.setOnClickListener(this);

        /* set eye button */
        eyeButton = (ImageView) findViewById(ResUtil.getId(appContext, "obvifen_reg_img_see"));
        eyeButton.setOnClickListener(this);

        /* set terms checkbox*/
        termsCheckBox = ((CheckBox) findViewById(ResUtil.getId(appContext, "obvifen_reg_cb_sele")));
        // Checking or unchecking the box makes the submit button clickable or not clickable.
        termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(RegisterView.this));
    }

    /**
     * 提交注册信息，主要是合法性检查和发起网络请求。
     */
    private void submitRegistration()
    {
        // All three fields are trimmed first, so leading and trailing spaces are neither validated
        // nor sent; for example, 'abc1 ' and 'abc1' count as matching.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        String usernameCheckResult = InputValidator.validateUsername(username, this.getContext());
        // Checks run in this order: username, password, match, network, params. The first failure
        // sets the host title to its message and nothing is sent; validator messages are shown as
        // returned.
        if ( usernameCheckResult.equals(InputValidator.okResult) )
        {
            String passwordCheckResult = InputValidator.validatePassword(password, this.getContext());
            if (passwordCheckResult.equals(InputValidator.okResult) )
            {
                if (confirmPassword != null && password.equals(confirmPassword) == true)
                {
                    if (NetworkUtil.isNetworkAvailable(getContext()))
                    {
                        // Params are built with the mode string register; a null map ends the
                        // attempt with a toast instead of a request.
                        Map params = LoginSession.getInstance().buildLoginParams( this.getContext(), username, password, "register");

                        if (params == null){
                            Toast.makeText(appContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
                        }else{
                            registerTask = new RegisterTask(this, params, username, password);
                            // The spinner is shown right after the task starts, and
                            // RegisterTask.handleResponse hides it again.
                            registerTask.execute();
                            //on executing now...
                            host.show();
                        }
                    }
                    else
                    {
                        host.setTitle( StringLookup.getString(this.getContext(), ResUtil.getStringId(appContext, "obvifen_no_netwrok_connected")));
                    }
                }
                else
                {
                    host.setTitle( StringLookup.getString( this.getContext(), ResUtil.getStringId(appContext, "obvifen_password_match_error")) );
                }
            }
            else
            {
                host.setTitle(passwordCheckResult);

            }
        }
        else
        {
            host.setTitle(usernameCheckResult);
        }

    }



    @Override
    public void setBusy(boolean busy)
    {
        if (registerTask != null) {
            registerTask.setBusy(busy);
        }
        if (pendingTask != null) {
            pendingTask.setBusy(busy);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        host.setTitleBarVisible(true);
        host.showMessage(View.VISIBLE, StringLookup.getString(this.getContext(), ResUtil.getStringId(appContext, "obvifen_reg_title")));
        super.onAttachedToWindow();
        postInvalidate();
    }


    @Override
    public void onClick(View v)
    {
        // lastClickTime is updated even for ignored clicks, so taps that keep coming less than
        // 1500 ms apart keep being ignored. For example, after a handled tap at 0 ms, a tap at
        // 1000 ms is ignored and becomes the reference. A tap at 2000 ms is then only 1000 ms
        // later and is ignored too.
        long currentTime = System.currentTimeMillis();
        // 1.5秒内的重复点击忽略
        if (currentTime - this.lastClickTime < 1500L)
        {
            this.lastClickTime = currentTime;
            return;
        }
        this.lastClickTime = currentTime;

        int vid = v.getId();

        // Ids are resolved by name on each click and compared with the clicked view's id.
        int submitVid = ResUtil.getId(appContext, "obvifen_reg_submit_bt");
        int protocolVid = ResUtil.getId(appContext, "obvifen_reg_txt_protocal");
        int eyeVid = ResUtil.getId(appContext, "obvifen_reg_img_see");

        if( vid == submitVid )
        {
            //submit reg
            submitRegistration();
        }
        else if( vid == protocolVid)
        {
            // Hands a new TermsView to the host to attach.
            host.attachView(new TermsView(getContext(), this.host));
        }
        else if( vid == eyeVid )
        {

            if( !passwordVisible ){
                
                passwordVisible = true;
                eyeButton.setBackgroundDrawable( getResources().getDrawable( ResUtil.getDrawableId(appContext, "obvifen_eye_off")) );
                // Masks the text again with the standard password transformation; only the
                // password field is toggled, not the confirmation field.
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }else{
                
                passwordVisible = false;
                eyeButton.setBackgroundDrawable( getResources().getDrawable( ResUtil.getDrawableId(appContext, "obvifen_eye_on")) );
                // HideReturnsTransformationMethod shows the characters as plain text.
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            
        }

    }

    @Override
    protected void onDetachedFromWindow() {

        // Undoes onAttachedToWindow: the title bar is hidden and the message is cleared.
        host.setTitleBarVisible(false);
        host.showMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }


}
