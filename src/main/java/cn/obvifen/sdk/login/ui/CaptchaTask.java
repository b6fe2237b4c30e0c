/*
 * Fetches a login verification code image and shows it. runTask asks LoginApi for the account
 * verify code. handleCaptcha hides the host's progress view, decodes the returned string into a
 * bitmap with BitmapUtil and sets it as the background of the host's code image. A failure code
 * puts an error message in the title instead.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.BitmapUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.login.account.LoginApi;
import cn.obvifen.sdk.response.LoginVerifyCodeResponse;

/**
 * Background task that downloads the verification code image.
 * 下载验证码图片的后台任务
 */
class CaptchaTask extends ActivityTask {

    final LoginView host;

    CaptchaTask(LoginView host) {
        this.host = host;
    }

    /* (non-Javadoc)
     * @see cn.obvifen.sdk.common.utils.ActivityTask#getActivity()
     */
    @Override
    public Activity getActivity() {
        return host.loginActivity;
    }

    /* (non-Javadoc)
     * @see cn.obvifen.sdk.common.utils.ActivityTask#onStart()
     */
    @Override
    protected void onStart() {
    }

    /* (non-Javadoc)
     * @see cn.obvifen.sdk.common.utils.ActivityTask#handleResponse(java.lang.Object)
     */
    @Override
    protected void handleResponse(Object result) {
        // The result must be a LoginVerifyCodeResponse or null; a null result reaches
        // handleCaptcha and only hides the progress view.
        handleCaptcha((LoginVerifyCodeResponse) result);
    }

    /* (non-Javadoc)
     * @see cn.obvifen.sdk.common.utils.ActivityTask#runTask()
     */
    @Override
    protected Object runTask() {
        return loadCaptcha();
    }

    /**
     * @Description:	加载验证码
     * @return LoginVerifyCodeResponse
     */
    protected LoginVerifyCodeResponse loadCaptcha() {
        return LoginApi.getInstance(host.appContext).getAccountVerifyCode();
    }

    /**
     * @Description:	处理验证码结果
     * @param response
     */
    protected void handleCaptcha(LoginVerifyCodeResponse response) {
        Logger.error("result is error");
        // Hidden before any check, so the progress view goes away even when the response is null
        // or the image data is empty.
        host.vcodeProgress.setVisibility(View.GONE);
        if (response != null) {
            int code = response.code;
            if (code == 0) {
                // 获取成功显示验证码图片
                if (response.data.verifyCode == null || response.data.verifyCode.equals(""))
                    return;
                // Reached only with code 0 and a non-empty verifyCode; an empty one returns early
                // and leaves the previous image in place.
                Bitmap bitmap = BitmapUtil.decodeBitmap(response.data.verifyCode);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                host.vcodeImage.setBackgroundDrawable(drawable);
            } else {
                // 失败提示
                String s = StringLookup.getString(host.getContext(), ResUtil.getStringId(host.appContext, "obvifen_login_vcode_error"));
                // Any non-zero code reports the verify code error through the host callback title.
                host.callback.setTitle(s);
            }
        }
    }
}
