/*
 * Sends a username and password login request in the background and applies the reply on the host
 * LoginView. runTask posts the params through UserCenterApi, and handleResponse parses the JSON
 * reply. On code 0 it stores the credentials the user entered, not names from the reply, in
 * LocalAccountStore, LoginSession and the host's account DAO before notifying the login activity.
 * Known error messages become fixed toasts and other errors show the server message. An empty or
 * malformed reply sets a network error title.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.widget.Toast;

import cn.obvifen.sdk.QdLoginResult;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.login.account.AccountRecord;
import cn.obvifen.sdk.login.account.LocalAccount;
import cn.obvifen.sdk.login.account.LocalAccountStore;
import cn.obvifen.sdk.login.account.UserCenterApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that performs plain username/password authentication.
 * 普通用户名/密码登录的后台任务
 */
class LoginTask extends ActivityTask {

    final LoginView host;
    final Map params;
    /**
     * These are the entered credentials; the success path saves them, while the reply supplies
     * only uid, ticket and time.
     */
    final String username;
    final String password;

    LoginTask(LoginView host, Map params, String username, String password) {
        this.host = host;
        this.params = params;
        this.username = username;
        this.password = password;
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
        // The task result is cast back to the String from runTask.
        handleResponse((String) result);
    }

    /**
     * @Description:	登录结果处理
     * @param result
     */
    protected void handleResponse(String result) {
        host.callback.hide();
        // Null and empty replies are handled up front and return, so the parsing below always has
        // text.
        if (result == null || "".equals(result)) {
            host.callback.setTitle(StringLookup.getString(host.getContext(), ResUtil.getStringId(host.appContext, "obvifen_netwrok_error")));
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            // A missing code or message key throws JSONException and ends in the network error
            // title.
            int code = json.getInt("code");
            String message = json.getString("message");
            // 登录成功
            if (code == 0) {
                if (message != null && !message.equals("")) {
                    // On success the message value holds a nested JSON object as a string, which
                    // is parsed again here.
                    JSONObject messageObject = new JSONObject(message);
                    if (messageObject != null) {
                        // optString gives an empty string for an absent key, so these calls never
                        // throw.
                        String uid = messageObject.optString("uid");
                        String ticket = messageObject.optString("ticket");
                        String time = messageObject.optString("time");

                        // 登录上一次信息的数据封装
                        AccountRecord record = new AccountRecord();
                        record.autoLogin = 1;
                        record.userName = username;
                        record.userPassword = password;
                        record.valid = LocalAccountStore.validFlag;
                        record.userId = uid;

                        // 将登录成功的账号和密码保存到本地
                        LocalAccount account = new LocalAccount();
                        account.username = username;
                        account.password = password;
                        account.valid = LocalAccountStore.validFlag;
                        // Unlike AccountLoginTask, the time is set on the object and the account
                        // is saved only once.
                        account.lastLoginTime = System.currentTimeMillis();
                        LocalAccountStore.saveAccount(account);
                        LoginSession.saveCredentials(username, uid, password);

                        // 查看自动登录是否有对应的数据
                        if (host.accountDao.accountExists(record)) {
                            host.accountDao.updateAccount(record);
                        } else {
                            host.accountDao.insertAccount(record);
                        }
                        // 通知登录成功
                        QdLoginResult qdLoginResult = new QdLoginResult(uid, username, ticket, time);
                        // Success is reported only when the message is non-empty.
                        host.loginActivity.onLoginSucceeded(qdLoginResult);
                    }
                }
            } else if (message.equals("empty_user")) {
                // Non-zero codes are matched on the message text: "empty_user" and
                // "err_user_or_err_pwd" get fixed local messages, and any other text is shown as
                // sent.
                Toast.makeText(host.getContext(), "该用户不存在", Toast.LENGTH_LONG).show();
            } else if (message.equals("err_user_or_err_pwd")) {
                Toast.makeText(host.getContext(), "用户或密码错误", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(host.getContext(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            host.callback.setTitle(StringLookup.getString(host.getContext(), ResUtil.getStringId(host.appContext, "obvifen_netwrok_error")));
        }

    }

    /* (non-Javadoc)
     * @see cn.obvifen.sdk.common.utils.ActivityTask#runTask()
     */
    @Override
    protected Object runTask() {
        return buildParams();
    }

    /**
     * @Description:	请求用户登录服务器
     * @return string
     */
    protected String buildParams() {
        // Posts the params and returns the reply string; a null or empty reply becomes the network
        // error title.
        return UserCenterApi.postUserCenter(params);
    }
}
