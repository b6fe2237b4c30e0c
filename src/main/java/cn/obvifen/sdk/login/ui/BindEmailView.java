/*
 * Shows a form for binding an email to an account: username, password and email fields, a terms
 * checkbox and link, and a submit button. initViews wires the focus icons, hides the terms row
 * when no terms URL exists and prefills the first stored username. Submitting validates the input
 * in order, checks the network, builds params with LoginSession and runs a BindEmailTask, then
 * calls callback.show(), which the task's handleResponse balances with hide(). Clicks are
 * debounced at 1.5 seconds, and attaching or detaching toggles the title bar and title message.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.obvifen.sdk.login.account.AccountRecord;
import cn.obvifen.sdk.login.account.InputValidator;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

import java.util.List;
import java.util.Map;

public class BindEmailView extends LoginBaseView {
    private EditText nameInput;
    Context context;
    LoginViewController callback;
    String lastInput;
    LayoutInflater inflater;
    AccountDbHelper accountStore;
    Button submitButton;
    LoginActivity loginActivity;
    /**
     * The last bind task started; each submit replaces it, and setBusy forwards to it.
     */
    ActivityTask task = null;
    public static final int DIALOG_WIDTH = 440;

    private static boolean firstShow = true;
    public static final int WRAP_CONTENT = -2;

    private EditText emailInput;
    private EditText passwordInput;
    private ImageView nameIcon;
    private ImageView passwordIcon;
    private ImageView confirmIcon;
    private LinearLayout termsLayout;
    private TextView protocolText;
    private CheckBox agreeCheckBox;

    private int state;
    ActivityTask pendingTask = null;

    private ImageView extraIcon;
    /**
     * Time in milliseconds of the latest tap, handled or ignored, used by the debounce in onClick;
     * the starting value of 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    public BindEmailView(Context context, LoginViewController controller) {
        super(context, ResUtil.getLayoutId(context,"obvifen_bind_email_view"));
        this.context = context;
        this.callback = controller;
        // The controller must be a LoginActivity, since the cast throws ClassCastException
        // otherwise; BindEmailTask later uses this activity.
        this.loginActivity = ((LoginActivity) controller);
        this.inflater = LayoutInflater.from(getContext());

        this.accountStore = new AccountDbHelper(getContext());
        initViews();
    }

    private void initViews() {
        nameInput = (EditText) findViewById(ResUtil.getId(context, "obvifen_bind_name_input"));
        nameIcon = (ImageView) findViewById(ResUtil.getId(context, "obvifen_bind_email_usericon"));
        nameInput.setOnFocusChangeListener(new FocusIconListener(nameIcon));
        // IME_FLAG_NO_EXTRACT_UI stops the full-screen landscape editor from covering this form.
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput = ((EditText) findViewById(ResUtil.getId(context, "obvifen_reg_pass_input")));
        passwordIcon = (ImageView) findViewById(ResUtil.getId(context, "obvifen_bind_pass_icon"));
        passwordInput.setOnFocusChangeListener(new FocusIconListener(passwordIcon));
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        emailInput = ((EditText) findViewById(ResUtil.getId(context, "obvifen_bind_email_input")));
        confirmIcon = (ImageView) findViewById(ResUtil.getId(context, "obvifen_bind_cpass_icon"));
        // The email field drives the icon found under the obvifen_bind_cpass_icon id.
        emailInput.setOnFocusChangeListener(new FocusIconListener(confirmIcon));
        emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.termsLayout = (LinearLayout) findViewById(ResUtil.getId(context, "obvifen_bind_terms_layout"));
        String protocolUrl = BaseInfoStore.getTermsUrl(context);
        // The terms row is shown only when a protocol URL is configured.
        if ((protocolUrl == null) || ("".equals(protocolUrl)))
            this.termsLayout.setVisibility(View.GONE);
        else
            this.termsLayout.setVisibility(View.VISIBLE);

        this.protocolText = ((TextView) findViewById(ResUtil.getId(context, "obvifen_bind_txt_protocal")));
        this.protocolText.setOnClickListener(this);
        // The underline makes the protocol text look like a link.
        this.protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        submitButton = ((Button) findViewById(ResUtil.getId(context, "obvifen_bind_submit_bt")));
        submitButton.setOnClickListener(this);

        this.agreeCheckBox = ((CheckBox) findViewById(ResUtil.getId(context, "obvifen_bind_cb_sele")));
        // Only changes of the checkbox reach AgreeCheckListener, so the button keeps its layout
        // state until the box is first toggled.
        this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));

        List accountList = new AccountDbHelper(context).getAllAccounts();
        // Assumes at least one saved account exists; an empty list throws here.
        // With no stored account the name is left for the user to type.
        if (!accountList.isEmpty()) {
            // The first record, in the order getAllAccounts returns them, supplies the default
            // name, and the user can still edit it.
            AccountRecord accountRecord = (AccountRecord) accountList.get(0);
            nameInput.setText(accountRecord.userName);
        }
    }

    private void submitBind() {

        // All three values are trimmed, so surrounding spaces in a password are dropped before
        // sending.
        String username = nameInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        String email = this.emailInput.getText().toString().trim();

        String usernameResult = InputValidator.validateUsername(username,
                getContext());
        
        // The checks run username, password, email, then network; the first failure puts its
        // message in the title and stops, so only one error shows at a time.
        if(usernameResult.equals(InputValidator.okResult)){
        	
        	if(password == null || password.equals("")){
                this.callback.setTitle("密码输入为空，请输入密码");
                return;
        	}
        	String emailResult = InputValidator.validateEmail(email,
                    getContext());
        	if(emailResult.equals(InputValidator.okResult)){
                if (!NetworkUtil.isConnected(getContext())) {//判断网络的吧
                	 callback.setTitle(StringLookup.getString(
                             getContext(),
                             ResUtil.getStringId(context,
                                     "obvifen_no_netwrok_connected")));
                     return;
                }
                // The literal fill_user is passed through to buildRegisterParams; a null result
                // gets a short toast and no request is made.
                Map params = LoginSession.getInstance()
                        .buildRegisterParams(username, password,email,
                                "fill_user");
                if (params == null)
                {
                    Toast.makeText(context, "传入参数有误...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The task is started before callback.show(), and its handleResponse calls
                // callback.hide() when the reply arrives.
                this.task = new BindEmailTask(this, params);
                this.task.execute();
                this.callback.show();
        	}else{
        		 this.callback.setTitle(emailResult);
        		 return;
        	}

        }else{
        	 this.callback.setTitle(usernameResult);
        	 return;
        }

    }

    @Override
    public void setBusy(boolean busy) {
        // Forwards the busy flag to whichever of the two tasks exists; a null one is skipped.
        if (this.task != null)
            this.task.setBusy(busy);
        if (this.pendingTask != null)
            this.pendingTask.setBusy(busy);
    }

    @Override
    protected void onAttachedToWindow() {
        this.callback.setTitleBarVisible(true);
        // 0 is View.VISIBLE, and detaching passes View.GONE with an empty text to undo it.
        this.callback.showMessage(
                0,
                StringLookup.getString(getContext(),
                        ResUtil.getStringId(context,
                                "obvifen_bind_email_title")));
        super.onAttachedToWindow();
        // postInvalidate schedules a redraw of the form once it is in the window.
        postInvalidate();
    }

    @Override
    public void onClick(View view) {
        long l = System.currentTimeMillis();
        // Taps less than 1500 ms after the previous one are ignored but still reset the timer:
        // with taps at 2000, 3000 and 4000 ms only the first runs, since each later gap is 1000
        // ms.
        if ( l - lastClickTime < 1500){
            lastClickTime = l;
        }else{
            lastClickTime = l;

            int id = view.getId();
            // Ids are resolved by name at runtime through ResUtil, so they are not constants and
            // are compared in an if chain rather than a switch.
            if (id == ResUtil.getId(context, "obvifen_bind_submit_bt")) {
                submitBind();
            } else if (id == ResUtil.getId(context, "obvifen_bind_txt_protocal")) {
                TermsView termsView = new TermsView(getContext(), this.callback);
                // The terms page is shown by handing a new TermsView to the controller.
                this.callback.attachView(termsView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.callback.setTitleBarVisible(false);
        this.callback.showMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }

}
