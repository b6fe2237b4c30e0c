package com.obvifen.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;

import cn.obvifen.sdk.QdLoginCallback;
import cn.obvifen.sdk.QdLoginResult;
import cn.obvifen.sdk.RoleStatis;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.login.DragonControllerView;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.ManagementCenterActivity;
import cn.obvifen.sdk.login.account.LoginApi;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.QdPayCallback;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.request.GameLoginRequest;

/**
 * The bridge from the game (PlatformHelper) to the platform SDK cn.obvifen.sdk. PlatformHelper.init
 * never calls _Qdinit, so the set-up happens in the constructor.
 */
public class PlatformSdk extends IQdSDKAbstract {
    /** The game activity's saved state, set by MainActivity before the SDK is made. */
    public static Bundle mActivityInstanceState;

    private final Activity mActivity;
    /** The game's current role, with the keys RoleStatis reads; null until the game names one. */
    private Bundle mRole = null;

    public PlatformSdk(Activity activity) {
        mActivity = activity;
        // Set before any SDK screen can open, so requests made later carry the ids and key.
        LoginSession.gameId = PlatformConfig.GameID;
        LoginSession.channelId = PlatformConfig.ChanelID;
        LoginSession.signKey = PlatformConfig.LoginKey;
        // The game login brings the base info (hotline, QQ, terms and BBS pages) the SDK screens show.
        final Context context = activity.getApplicationContext();
        // The game login is a network call, so it runs off the UI thread. Nothing waits for it, so
        // screens opened first may lack the base info.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // GameID must parse as an int; otherwise this thread ends with
                // NumberFormatException.
                LoginApi.getInstance(context).doGameLogin(new GameLoginRequest(Integer.parseInt(PlatformConfig.GameID)));
            }
        }).start();
    }

    /**
     * The SDK's login screen, on its start path (the one with auto-login). A login reaches the game
     * as LoginResult {code 0, uid, userName, ticket, time}; leaving the screen as {code -2}.
     */
    @Override
    public void _QdopenLogin() {
        LoginActivity.startLoginActivity(mActivity, true, false, new QdLoginCallback() {
            @Override
            public void callback(int ret, String msg, QdLoginResult result) {
                if (ret == 0) {
                    // The array is key, value pairs.
                    PlatformHelper.loginResult(ret, PlatformConfig.ChanelID, result.ticket, result.uid,
                            new String[]{"code", "0", "uid", result.uid, "userName", result.userName,
                                    "ticket", result.ticket, "time", result.time});
                } else {
                    // On failure, ticket and uid are empty, and the pairs carry the code and
                    // message.
                    PlatformHelper.loginResult(ret, PlatformConfig.ChanelID, "", "",
                            new String[]{"code", String.valueOf(ret), "msg", msg});
                }
            }
        });
    }

    @Override
    public void _Qdlogout(String netid) {
        // The icon is hidden and the session cleared before the game is told, so the game sees a
        // logged-out state.
        DragonControllerView.getInstance(mActivity).detach();
        SessionInfo.clearSession(mActivity);
        PlatformHelper.logoutCallback();
    }

    /**
     * The pay screen for the game's order: the charge id is the product, price the money (yuan),
     * amount and money name the title, extra the order's data for the game. The result is logged.
     */
    @Override
    public void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
            String platformUserId, String platformUserName, String serverName, String moneyName,
            float exchange, String roleName, String extra, String ext1, String ext2, String ext3) {
        // The title joins amount and money name directly: 60 and "Gold" give "60Gold".
        PayActivity.start(mActivity, String.valueOf(chargeId), PlatformConfig.GameName, price,
                amount + moneyName, roleName + "@" + serverName, extra, new QdPayCallback() {
                    @Override
                    public void onPayFinish(PayCallbackInfo info) {
                        // The game hears nothing of the pay result; it is only logged.
                        Log.i("PlatformSdk", "pay finished: " + info);
                    }
                });
    }

    @Override
    public void _QdopenUserPanel() {
        ManagementCenterActivity.startManagementCenter(mActivity);
    }

    /** The floating icon, on the left at half height, once a user is logged in. */
    @Override
    public void _QdonResume() {
        // y is half the screen height, for example 960 on a 1920-pixel screen.
        DragonControllerView.getInstance(mActivity).attachIfReady(0,
                mActivity.getResources().getDisplayMetrics().heightPixels / 2);
    }

    @Override
    public void _QdonPause() {
        // The icon is detached on every pause, so it shows only while the game is resumed.
        DragonControllerView.getInstance(mActivity).detach();
    }

    @Override
    public int _QdgetLoginState(String strNetID) {
        // Logged in means the stored login account is not empty. strNetID is not used.
        return SessionInfo.getLoginAccount(mActivity).length() > 0 ? LOGIN_STATE_SUCCESS : LOGIN_STATE_NOT_LOGIN;
    }

    @Override
    public String _QdgetChannelId() {
        return PlatformConfig.ChanelID;
    }

    @Override
    public String _QdgetPlatformAppId() {
        return PlatformConfig.AppID;
    }

    /** A role not seen before is reported as created; a known role whose level changed as levelled up. */
    @Override
    public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
            String serverName, String roleName, int roleLevel, String extraInfo) {
        // Both checks read the previous role before it is replaced, comparing as strings. With no
        // previous role, the role counts as new.
        boolean known = mRole != null && String.valueOf(rid).equals(mRole.getString(RoleStatis.ROLE_ID));
        boolean levelChanged = known && !String.valueOf(roleLevel).equals(mRole.getString(RoleStatis.ROLE_LEVEL));
        mRole = new Bundle();
        mRole.putString(RoleStatis.SEVER_ID, String.valueOf(sid));
        mRole.putString(RoleStatis.SEVER_NAME, serverName);
        mRole.putString(RoleStatis.ROLE_ID, String.valueOf(rid));
        mRole.putString(RoleStatis.ROLE_NAME, roleName);
        mRole.putString(RoleStatis.ROLE_LEVEL, String.valueOf(roleLevel));
        // The same role at the same level sends nothing.
        if (!known) {
            sendRoleStatis(RoleStatis.AC_CREATE_ROLE, null);
        } else if (levelChanged) {
            sendRoleStatis(RoleStatis.AC_ROLE_LEVEL_UP, null);
        }
    }

    /** type is the event (create_role, role_level_up, user_pay ...); data the pay count. */
    @Override
    public void _QdSendStatistic(String type, String data) {
        sendRoleStatis(RoleStatis.AC_USER_PAY.equals(type) ? RoleStatis.AC_USER_PAY : type, data);
    }

    /** A role entering the game: role id, role name, server name and its creation time. */
    @Override
    public void _Qdlogin(String roleId, String roleName, String serverName, Object createTime) {
        // This replaces the whole role, so level and server id are unset until given again.
        // createTime is not sent. Every call reports a created role.
        mRole = new Bundle();
        mRole.putString(RoleStatis.ROLE_ID, roleId);
        mRole.putString(RoleStatis.ROLE_NAME, roleName);
        mRole.putString(RoleStatis.SEVER_NAME, serverName);
        sendRoleStatis(RoleStatis.AC_CREATE_ROLE, null);
    }

    @Override
    public void _QdCallSdkFuncFromLua(int key, String arg, int callback) {
        switch (key) {
            case PlatformSdkAction.Level_Change:
            case PlatformSdkAction.Level_Change_Action:
                // A level can arrive before any role; the bundle then holds only the level.
                if (mRole == null) {
                    mRole = new Bundle();
                }
                mRole.putString(RoleStatis.ROLE_LEVEL, arg);
                sendRoleStatis(RoleStatis.AC_ROLE_LEVEL_UP, null);
                break;
            default:
                break;
        }
    }

    /** Posts the role statistics off the UI thread. */
    private void sendRoleStatis(final String ac, String payCount) {
        // A copy, so later changes to mRole do not reach a report already handed to its thread.
        // payCount may be null.
        final Bundle role = mRole == null ? new Bundle() : new Bundle(mRole);
        role.putString(RoleStatis.PAY_COUNT, payCount);
        // Each report runs on its own thread, so two quick reports may arrive in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoleStatis.sendStatis(mActivity, role, ac);
            }
        }).start();
    }
}
