/*
 * Shows the outcome page after a phone bind or unbind, with support contact lines and a confirm
 * button that closes the host. The constructor fills the hotline and QQ lines when those values
 * are stored. It then compares result with the two localized success titles to pick the message
 * template and the follow-up text. The matched title is shown in the host's title bar on attach
 * and cleared on detach.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

/**
 * 绑定/解除绑定结果页
 */
public class ResultView extends LoginBaseView {


    String title = "";
    /**
     * 父容器
     */
    LoginViewController host;

    Button confirmButton;

    private Context appContext;

    TextView subtitleText;
    TextView resultText;
    TextView phoneText ;
    TextView qqText ;

    /**
     * Html templates in which the ? marks where the phone number goes, rendered in the highlight
     * colour.
     */
    private final String bindSuccessHtml = "<span><font color='#535353'>您的手机</font><font color='#ff7700'>?</font><font color='#535353'>绑定账号成功</font></span> ";
    private final String unbindSuccessHtml = "<span><font color='#535353'>您的账号已与手机</font><font color='#ff7700'>?</font><font color='#535353'>解除绑定</font></span> ";

    public ResultView(Context context, LoginViewController host, String result, String exec, String phone)
    {
        super(context, ResUtil.getLayoutId(context, "obvifen_result_view"));
        this.host = host;
        this.appContext = context;

        confirmButton = (Button) this.findViewById(ResUtil.getId(appContext, "obvifen_result_confirm_bt"));
        confirmButton.setOnClickListener(this);

        subtitleText = (TextView) this.findViewById( ResUtil.getId(appContext, "obvifen_rst_line2_1"));
        resultText = (TextView) this.findViewById( ResUtil.getId(appContext, "obvifen_bindunbind_rst"));

        phoneText = (TextView) this.findViewById( ResUtil.getId(appContext, "obvifen_rst_phone"));
        qqText = (TextView) this.findViewById( ResUtil.getId(appContext, "obvifen_rst_qq"));


        // Both lines start empty and stay empty when the stored value is null or empty.
        phoneText.setText("");
        qqText.setText("");

        String qqString = BaseInfoStore.getQqNumber(this.appContext);
        String hotlineString = BaseInfoStore.getHotline(this.appContext);
        // Every lowercase x in the localized template is replaced by the stored number, because
        // String.replace substitutes all occurrences.
        if (hotlineString != null && !"".equals(hotlineString) )
            phoneText.setText(StringLookup.getString(this.getContext(), ResUtil.getStringId(appContext, "obvifen_hotline")).replace("x", hotlineString));

        if (qqString != null && !"".equals(qqString) )
            qqText.setText(StringLookup.getString(this.getContext(),ResUtil.getStringId(appContext, "obvifen_qq")).replace("x", qqString));

        // Matching ignores case. A result equal to neither success title leaves title empty and
        // leaves the result and subtitle text as laid out.
        if( result.equalsIgnoreCase( StringLookup.getString(this.getContext(), ResUtil.getStringId(context, "obvifen_bind_success_title")) )){

            this.title = result;

            String phoneHtml = bindSuccessHtml.replace("?", phone);
            resultText.setText(Html.fromHtml(phoneHtml));
            // setText with an int treats the value as a string resource id.
            subtitleText.setText( ResUtil.getStringId(context, "obvifen_rst_afteryes") );

        }else if( result.equalsIgnoreCase( StringLookup.getString(this.getContext(), ResUtil.getStringId(context, "obvifen_unbind_success_title"))) ){

            this.title = result;

            String phoneHtml = unbindSuccessHtml.replace("?", phone);
            resultText.setText(Html.fromHtml(phoneHtml));
            subtitleText.setText( ResUtil.getStringId(context, "obvifen_rst_afterno") );

        }


    }

    protected void onAttachedToWindow()
    {

        host.setTitleBarVisible(true);
        host.showMessage(View.VISIBLE, this.title);

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();
        if( vid == ResUtil.getId(appContext, "obvifen_result_confirm_bt") ){
            host.close();
        }

    }

    @Override
    protected void onDetachedFromWindow() {

        host.setTitleBarVisible(false);
        // 8 is View.GONE, matching the detach handling in the other views.
        host.showMessage( 8 , "");
        super.onDetachedFromWindow();
    }




}
