/*
 * Runs account registration in the background and, on success, stores the new account and logs the
 * user in. runInBackground posts the caller's params to the user-center API, and handleResponse
 * hides the host spinner before reading code and message from the JSON reply. On code 0 the
 * message holds login data as a JSON string; that data is saved to the account database, the local
 * account store and LoginSession before LoginActivity is told of the success. Code -1 and other
 * codes show toasts, and empty or unparsable replies set a network-error title.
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

class RegisterTask extends ActivityTask {
    final RegisterView owner;
    final String username;
    final String password;

    final Map params;

    RegisterTask(RegisterView registerView, Map params, String username, String password)
    {
        owner = registerView;
        this.params = params;
        this.username = username;
        this.password = password;
    }


    public Activity getActivity() {
        return owner.loginActivity;
    }

    @Override
    protected void handleResponse(Object response) {

         // The cast assumes the String result of buildRequest.
         handleResponse((String)response);


    }

    @Override
    protected void onPreExecute() {
    }


    protected void handleResponse(String responseResult)
    {

        owner.host.hide();       //隐藏滚轮

        if ((responseResult == null) || (responseResult.equals("")) )
        {
            owner.host.setTitle(StringLookup.getString(owner.getContext(), ResUtil.getStringId(owner.appContext, "obvifen_netwrok_error")));
        }
        else
        {
            try {
                JSONObject root = new JSONObject(responseResult);
                int code = root.getInt("code");
                String message = root.getString("message");

                if (code == 0) {

                    // On code 0 with an empty message nothing is stored and no login is signalled;
                    // only the spinner has been hidden.
                    if(message != null && !message.equals("") ){
                        //首次注册成功
                        JSONObject newJson = new JSONObject(message);
                        if(newJson != null){

                            // optString yields an empty string for a missing key, so absent fields
                            // become empty values rather than exceptions.
                            String uid = newJson.optString("uid");
                            String ticket = newJson.optString("ticket");
                            String time = newJson.optString("time");

                            AccountRecord accountRecord = new AccountRecord();
                            accountRecord.autoLogin = 1;
                            accountRecord.userName = this.username;
                            accountRecord.userPassword = this.password;
                            accountRecord.valid = LocalAccountStore.validFlag;
                            accountRecord.userId = uid;

                            // Update or insert is chosen by whether a matching record exists, so
                            // the record is written either way.
                            if(owner.accountDao.accountExists(accountRecord))
                                owner.accountDao.updateAccount(accountRecord);
                            else
                                owner.accountDao.insertAccount(accountRecord);

                            LocalAccount localAccount = new LocalAccount();
                            localAccount.username = username;
                            localAccount.password = password;
                            localAccount.valid = LocalAccountStore.validFlag;
                            LocalAccountStore.saveAccount(localAccount);

                            LocalAccount localAcc = new LocalAccount(username, password, LocalAccountStore.validFlag, System.currentTimeMillis());
                            LocalAccountStore.saveAccount(localAcc);

                            // 通知登录成功
                            LoginSession.saveCredentials(username, uid, password);
                            // Built from the reply's uid, ticket and time plus the typed username,
                            // then handed to the activity as the login result.
                            QdLoginResult result = new QdLoginResult(uid, username, ticket, time);
                            owner.loginActivity.onLoginSucceeded(result);
                        }
                    }

                } else if (code == -1) {

                    // This message value marks a username that is already taken and gets a fixed
                    // toast; any other -1 message is shown as the server sent it. Duration 1 is
                    // Toast.LENGTH_LONG.
                    if (message.equals("simple_plat_user_name")){
                        //用户名已注册
                        Toast.makeText(owner.getContext(), "用户名已注册，请修改用户名重新注册...", 1).show();
                    }
                    else{
                        Toast.makeText(owner.getContext(), message, 1).show();
                    }

                } else{
                    // Every code other than 0 and -1 gets the same generic failure toast.
                    Toast.makeText(owner.getContext(), "注册失败，请重试...", 1).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                owner.host.setTitle(StringLookup.getString(owner.getContext(), ResUtil.getStringId(owner.appContext, "obvifen_netwrok_error")));
            }
        }
    }


    protected Object runInBackground()
    {
        return this.buildRequest();
    }

    protected String buildRequest()
    {
        return UserCenterApi.postUserCenter(params);
    }
}
