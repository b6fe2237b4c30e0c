/*
 * Runs a login request in the background and applies its result on the host LoginView. runTask
 * posts the stored params through UserCenterApi and returns the reply string, and handleResponse
 * parses it. On success the account name and password come from the server reply, not from any
 * input, and are saved to LocalAccountStore, LoginSession and the host's account DAO before the
 * login activity is told. A server error is shown as a toast, and an empty or unparsable reply
 * sets a network error title.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.widget.Toast;

import cn.obvifen.sdk.QdLoginResult;
import cn.obvifen.sdk.common.utils.ActivityTask;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.AccountRecord;
import cn.obvifen.sdk.login.account.LocalAccount;
import cn.obvifen.sdk.login.account.LocalAccountStore;
import cn.obvifen.sdk.login.account.UserCenterApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that performs account-based authentication.
 * 账号登录的后台任务
 */
class AccountLoginTask extends ActivityTask {

    final LoginView host;
    final Map params;

    AccountLoginTask(LoginView host, Map params) {
        this.host = host;
        this.params = params;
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
        // Casts the untyped task result back to the String returned by runTask; any other type
        // throws ClassCastException.
        handleResponse((String) result);
    }

    /**
     * @Description:	登录结果处理
     * @param result
     */
    protected void handleResponse(String result) {
        // The host callback is hidden first, so this happens on every outcome, errors included.
        host.callback.hide();
        if (result != null && !result.equals("")) {
            try {
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    // getInt and getString throw JSONException when a key is missing, which ends
                    // in the network error title below.
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    // 登录成功
                    if (code == 0) {
                        if (message != null && !message.equals("")) {
                            // On success the message field is itself a JSON string, so it is
                            // parsed a second time.
                            JSONObject messageObject = new JSONObject(message);
                            if (messageObject != null) {
                                // optString yields an empty string for an absent key, so missing
                                // fields pass through as empty instead of failing.
                                String uid = messageObject.optString("uid");
                                String ticket = messageObject.optString("ticket");
                                String time = messageObject.optString("time");
                                String name = messageObject.optString("plat_user_name");
                                String password = messageObject.optString("pwd");

                                AccountRecord record = new AccountRecord();
                                // The record marks the account for auto login and carries the user
                                // id from the server.
                                record.autoLogin = 1;
                                record.userName = name;
                                record.userPassword = password;
                                record.valid = LocalAccountStore.validFlag;
                                record.userId = uid;
                                LocalAccount account = new LocalAccount();
                                account.username = name;
                                account.password = password;
                                account.valid = LocalAccountStore.validFlag;
                                LocalAccountStore.saveAccount(account);

                                //保存登录信息
                                LoginSession.saveCredentials(name, uid, password);
                                // 查看自动登录是否有对应的数据
                                if (host.accountDao.accountExists(record)) {
                                    host.accountDao.updateAccount(record);
                                } else {
                                    host.accountDao.insertAccount(record);
                                }

                                // 将登录成功的账号和密码连同登录时间保存到本地
                                LocalAccount localAccount = new LocalAccount(name, password,
                                        LocalAccountStore.validFlag, System.currentTimeMillis());
                                // A second save of the same name and password; unlike the first
                                // one above, this one carries the current time.
                                LocalAccountStore.saveAccount(localAccount);
                                // 通知登录成功
                                QdLoginResult qdLoginResult = new QdLoginResult(uid, name, ticket, time);
                                // Reached only when code is 0 and the message is non-empty; a
                                // success code with an empty message does nothing beyond hiding
                                // the callback.
                                host.loginActivity.onLoginSucceeded(qdLoginResult);
                            }
                        }
                    } else {
                        // Any non-zero code shows the server's message text as sent.
                        Toast.makeText(host.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported the same way as an empty reply.
                host.callback.setTitle(StringLookup.getString(host.getContext(), ResUtil.getStringId(host.appContext, "obvifen_netwrok_error")));
            }
        } else {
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
     * @Description:	请求服务器登录
     * @return string
     */
    protected String buildParams() {
        // Sends the params with UserCenterApi.postUserCenter and returns its reply string;
        // handleResponse treats a null or empty reply as a network error.
        return UserCenterApi.postUserCenter(params);
    }
}
