/*
 * Sends a password-change request in the background and applies the result to the owning
 * ModifyPasswordView. runInBackground posts the prepared params to the user-center API, and
 * handleResponse parses the JSON reply. On code 0 the new password is saved to both the local
 * account store and the account database, and the dialog closes. Other codes show the server
 * message, and empty or unreadable replies show a network-error title.
 */
package cn.obvifen.sdk.login.ui;

import android.app.Activity;
import android.widget.Toast;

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
 * 执行修改密码
 */
class ModifyPasswordTask extends ActivityTask {
    final ModifyPasswordView owner;
    final String username;
    final String password;

    /**
     * Request fields prepared by the caller, passed unchanged to UserCenterApi.postUserCenter.
     */
    final Map params;

    ModifyPasswordTask(ModifyPasswordView modifyPasswordView, Map params, String username, String password)
    {
        owner = modifyPasswordView;
        this.params = params;
        this.username = username;
        this.password = password;
    }


    public Activity getActivity() {
        return owner.activity;
    }

    @Override
    protected void handleResponse(Object response) {
         // The cast assumes the String that buildRequest returns; any other response type would
         // throw ClassCastException here.
         handleResponse((String)response);

    }

    @Override
    protected void onPreExecute() {

    }


    protected void handleResponse(String modPwdResult)
    {
        // The spinner is hidden first, so it disappears on every outcome, including the error
        // branches.
        owner.listener.hide();       //隐藏滚轮
        if (modPwdResult != null && !modPwdResult.equals(""))
        {
            try {
                JSONObject json = new JSONObject(modPwdResult);

                int codeValue = json.getInt("code");
                String messageValue = json.getString("message");

                if (codeValue == 0){ //修改密码成功

                    AccountRecord accountRecord = new AccountRecord();

                    // Looked up only to carry over the stored userId, because the reply handled
                    // here is read only for code and message.
                    AccountRecord accountManaged = owner.accountManager.findAccount(username);

                    accountRecord.autoLogin = 1;
                    accountRecord.userName = username;
                    accountRecord.userPassword = password;
                    accountRecord.valid = LocalAccountStore.validFlag;
                    accountRecord.userId = accountManaged.userId;

                    LocalAccount localAccount = new LocalAccount();
                    localAccount.username = username;
                    localAccount.password = password;
                    localAccount.valid = LocalAccountStore.validFlag;
                    LocalAccountStore.saveAccount(localAccount);

                    // Update or insert is chosen by whether the record already exists, so the save
                    // works whether or not the account was stored before.
                    if(owner.accountManager.accountExists(accountRecord))
                        owner.accountManager.updateAccount(accountRecord);
                    else
                        owner.accountManager.insertAccount(accountRecord);


                    owner.listener.setTitle(StringLookup.getString(owner.getContext(), ResUtil.getStringId(owner.context, "obvifen_modify_password_ok")));
                    owner.listener.close();

                }
                else{
                    //printout server's message
                    Toast.makeText(owner.context, messageValue, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A reply that is not valid JSON, or that lacks code or message, is reported the
                // same way as a network failure.
                owner.listener.setTitle(StringLookup.getString(owner.getContext(), ResUtil.getStringId(owner.context, "obvifen_netwrok_error")));
            }
        }
        else
        {
            owner.listener.setTitle(StringLookup.getString(owner.getContext(), ResUtil.getStringId(owner.context, "obvifen_netwrok_error")));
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
