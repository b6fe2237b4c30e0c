/*
 * Shows the account-management page inside the management center and sends the modify-password
 * action to a new view. The constructor looks up the rows and buttons in the inflated layout and
 * picks the info or the operation panel from BaseInfoStore.enabled. onAttachedToWindow chooses
 * which phone rows to show from the session's bound phone and updates the activity's title bar and
 * menu. onDetachedFromWindow undoes those activity changes. Clicks on the modify row or its go
 * button replace this view through the host controller.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.login.ManagementCenterActivity;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

/**
 * 账户管理视图
 */
public class AccountManageView extends LoginBaseView {

    /**
     * Same object as host, cast once in the constructor so the activity's title-bar and menu
     * methods can be called. The host must therefore be a ManagementCenterActivity, or
     * construction fails with a ClassCastException.
     */
    ManagementCenterActivity activity = null;
    /**
     * 父容器
     */
    LoginViewController host;

    LinearLayout operationLayout;
    RelativeLayout infoLayout;

    LinearLayout bindLayout;

    LinearLayout unbindLayout;

    LinearLayout modifyLayout;

    LinearLayout changeLayout;

    Button modifyGoButton;
    Button unbindGoButton;
    Button changeGoButton;
    Button bindGoButton;

    Context viewContext;

    public AccountManageView(Context context, LoginViewController host) {
        super(context, ResUtil.getLayoutId(context, "obvifen_account_manage_view"));
        viewContext = context;
        this.host = host;
        activity = (ManagementCenterActivity) host;
        initViews();
    }

    private void initViews(){
        operationLayout = (LinearLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_acct_operation_layout"));
        infoLayout = (RelativeLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_acct_info_layout"));

        // When the flag is set only the info panel is shown, otherwise only the operation panel.
        // The choice is made once at construction and is not recomputed on reattach.
        if(BaseInfoStore.enabled){
            infoLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
        }else{
            infoLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        }

        bindLayout = (LinearLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_bind_layout"));
        bindLayout.setOnClickListener(this);
        bindLayout.setOnTouchListener(new BindRowHighlighter(AccountManageView.this));

        unbindLayout = (LinearLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_unbind_layout"));
        unbindLayout.setOnClickListener(this);
        unbindLayout.setOnTouchListener(new UnbindRowHighlighter(AccountManageView.this));

        modifyLayout = (LinearLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_modify_layout"));
        modifyLayout.setOnClickListener(this);
        modifyLayout.setOnTouchListener(new ModifyRowHighlighter(AccountManageView.this));

        changeLayout = (LinearLayout) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_change_layout"));
        changeLayout.setOnClickListener(this);
        changeLayout.setOnTouchListener(new ChangeRowHighlighter(AccountManageView.this));

        modifyGoButton = (Button) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_modify_go"));
        modifyGoButton.setOnClickListener(this);

        bindGoButton = (Button) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_bind_go"));
        bindGoButton.setOnClickListener(this);


        changeGoButton = (Button) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_change_go"));
        changeGoButton.setOnClickListener(this);

        unbindGoButton = (Button) this.findViewById(ResUtil.getId(viewContext, "obvifen_mc_unbind_go"));
        unbindGoButton.setOnClickListener(this);

    }

    protected void onAttachedToWindow() {

        activity.setTitleBarVisible(true);
        activity.setMenuSelected(View.VISIBLE, ManagementCenterActivity.VIEW_ACCOUNT);

        // Read on every attach rather than at construction, so the rows follow the bound phone as
        // it is each time the view is shown. A null or empty phone shows only the bind row; any
        // other value hides it and shows the change and unbind rows instead.
        String bindPhone = SessionInfo.getBindPhone(viewContext);

        //账户绑定状态
        if( bindPhone == null || "".equals(bindPhone) ){
            bindLayout.setVisibility(View.VISIBLE);
            changeLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.GONE);
        }else{
            bindLayout.setVisibility(View.GONE);
            changeLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.VISIBLE);
        }

        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View v) {

        int vid = v.getId();

        // Ids are resolved by name through ResUtil on each click rather than cached. Both the
        // modify row and its go button open the password form with the username stored in the
        // session.
        int modLayViewId = ResUtil.getId(viewContext, "obvifen_mc_modify_layout");


        if(vid == modLayViewId || vid == ResUtil.getId(viewContext, "obvifen_mc_modify_go") ){
            host.attachView(new ModifyPasswordView(this.getContext(), host, SessionInfo.getUserName(viewContext), false));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Reverses what onAttachedToWindow set: the title bar is hidden and the menu selection is
        // cleared with index 0.
        activity.setTitleBarVisible(false);
        activity.setMenuSelected(View.GONE, 0);
        super.onDetachedFromWindow();
    }
}
