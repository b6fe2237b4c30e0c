/*
 * Forwards game requests to one SDK object held in static state, and carries login and logout
 * results back to Unity. init must run first: until it stores an SDK, every forwarding method does
 * nothing, and the getters return fixed fallbacks (-3, an error text, or true for the visitor
 * check). Login results are packed into JSON and sent to the GameMain object with
 * UnitySendMessage. Logout and the exit dialog go through the shared PlatformInterfaceManager's
 * CallScriptFunc. The int handles given to callSdkFunc and callScriptFunc are passed on without
 * being read here.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity and Native communication tool.
 */
public class PlatformHelper {

    /**
     * SDK.
     */
    private static IQdSDKAbstract mSdk = null;
    /**
     * Context.
     */
    private static Context mContext = null;
    /**
     * SDKCallbackList.
     */
    private static HashMap<String, Integer> CallbackList = new HashMap<String, Integer>();
    /**
     * Log cat tag.
     */
    private static final String TAG = PlatformHelper.class.getName();

    /**
     * Both values replace whatever an earlier call stored; passing a null sdk turns every
     * forwarding method back into a no-op.
     */
    public static void init(IQdSDKAbstract sdk, Context context) {
        Log.d(TAG, "init");
        mSdk = sdk;
        mContext = context;
    }

    public static void openLogin() {
        Log.d(TAG, "openLogin");
        if (mSdk != null) {
            mSdk._QdopenLogin();
        }
    }

    public static void PreOpenLogin() {
        Log.d(TAG, "openLogin");
        if (mSdk != null) {
            mSdk._QdpreOpenLogin();
        }
    }

    public static void openYYBLogin(int nType) {
        Log.d(TAG, "openYYBLogin");
        if (mSdk != null) {
            mSdk._QdopenYYBLogin(nType);
        }
    }

    public static boolean isSdkExit() {
        Log.d(TAG, "isSdkExit");
        // Stays false when init has not supplied an SDK; otherwise the result is the SDK's own
        // answer.
        boolean isSdkExit = false;
        if (mSdk != null) {
            Log.d(TAG, "doSdkQuit");
            isSdkExit = mSdk._QdisSdkQuit();
        }
        return isSdkExit;
    }

    /**
     * The runnable goes only to the SDK; with no SDK set it is dropped and this code never runs
     * it.
     */
    public static void doSdkQuit(Runnable runnable) {
        Log.d(TAG, "doSdkQuit");
        if (mSdk != null) {
            Log.d(TAG, "doSdkQuit");
            mSdk._QddoSdkQuit(runnable);
        }
    }

    public static void onResume() {
        if (mSdk != null) {
            mSdk._QdonResume();
        }
    }

    public static void onPause() {
        if (mSdk != null) {
            mSdk._QdonPause();
        }
    }

    /**
     * Request code, result code and intent reach the SDK unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSdk != null) {
            mSdk._QdonActivityResult(requestCode, resultCode, data);
        }
    }

    public static void showDialog(String pTitle, String pMessage) {
        if (mSdk != null) {
            mSdk._QdshowDialog(pTitle, pMessage);
        }
    }

    /**
     * All sixteen arguments are forwarded in the same order, and the ext2 log line follows the SDK
     * call, so it appears only when an SDK is present.
     */
    public static void openPay(int chargeId, int amount, int price, int pid, int sid, int rid,
                               String platformUserId, String platformUserName, String serverName,
                               String moneyName, float exchange, String roleName, String extra,
                               String ext1, String ext2, String ext3) {
        if (mSdk != null) {
            mSdk._QdopenPay(chargeId, amount, price, pid, sid, rid,
                    platformUserId, platformUserName, serverName,
                    moneyName, exchange, roleName, extra,
                    ext1, ext2, ext3);
            Log.e("ext2","ext2=" + ext2);
        }
    }


    public static void openUserPanel() {

        if (mSdk != null) {

            mSdk._QdopenUserPanel();
        }

    }

    /**
     * Also reached from the StartUserCenter handler, which passes the JSON type field as roleId
     * and a fixed text as extendInfo.
     */
    public static void sendSDKStatistic(String roleId, String extendInfo) {
        if (mSdk != null) {

            mSdk._QdSendStatistic(roleId, extendInfo);
        }
    }

    public static void setUserInfo(int platformid, int serverid, int roleId, String roleName, String roleUrl,
                                   String productId, String productName, int price, String extInfo) {

        if (mSdk != null) {
            mSdk._QdsetUserInfo(platformid, serverid, roleId, roleName, roleUrl,
                    productId, productName, price, extInfo);
        }

    }

    /**
     * createTime is typed Object, so any boxed number or string passes through to the SDK without
     * conversion.
     */
    public static void login(String roleId, String roleName, String serviceName, Object createTime) {
        Log.d(TAG, "login");
        if (mSdk != null) {
            mSdk._Qdlogin(roleId, roleName, serviceName, createTime);
        }
    }

    public static void logout(String eventType) {
        Log.d(TAG, "logout");
        if (mSdk != null) {
            mSdk._Qdlogout(eventType);
        }
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
        if (mSdk != null) {
            mSdk._QdonStart();
        }
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
        if (mSdk != null) {
            mSdk._QdonStop();
        }
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
        if (mSdk != null) {
            mSdk._QdonRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        if (mSdk != null) {
            mSdk._QdonNewIntent(intent);
        }
    }

    public static void onDestory() {
        Log.d(TAG, "onDestory");
        if (mSdk != null) {
            mSdk._QdonDestory();
        }
    }

    public static void exit() {
        Log.d(TAG, "exit");
        if (mSdk != null) {
            mSdk._Qdexit();
        }
    }

    public static int getLoginState(String error) {
        Log.d(TAG, "getLoginState");
        // The result stays -3 when no SDK is set; the error argument is handed to the SDK
        // untouched.
        int loginState = -3;
        if (mSdk != null) {
            loginState = mSdk._QdgetLoginState(error);
        }
        return loginState;
    }

    public static String getError(String error) {
        Log.d(TAG, "getError");
        // getError, getChannelId and getPlatformAppId all fall back to this same fixed text, so a
        // caller can detect the no-SDK case by comparing against it.
        String errorMsg = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            errorMsg = mSdk._QdgetError(error);
        }
        return errorMsg;
    }

    public static String getChannelId() {
        Log.d(TAG, "getChannelId");
        String channelId = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            channelId = mSdk._QdgetChannelId();
        }
        return channelId;
    }

    public static String getPlatformAppId() {
        Log.d(TAG, "getPlatformAppId");
        String platformAppId = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            platformAppId = mSdk._QdgetPlatformAppId();
        }
        return platformAppId;
    }

    public static void playAnimation() {
        Log.d(TAG, "playAnimation");
        if (mSdk != null) {

            mSdk._QdplayAnimation();
        }
    }

    /**
     * Only logs and delegates, so the JSON built in nativeLoginCallback is the only thing Unity
     * receives for a login.
     */
    public static void loginResult(int statusCode, String channelId, String token, String playerId, String[] values) {

        Log.d(TAG, "native loginResult");
        nativeLoginCallback(statusCode, channelId, token, playerId, values);
    }

    public static void logoutCallback() {

        Log.d(TAG, "native logoutCallback");
        nativeLogoutCallback();

    }

    private static void nativeLogoutCallback() {


        Log.e("x3dgame", "nativeLogoutCallback call");

        // org.json drops a key whose value is null, so Unity's CallScriptFunc receives
        // {"callback":"logout"} with no data field.
        PlatformInterfaceManager.Instance().CallScriptFunc("logout", null);

    }

    /**
     * Unity sees only the pairs taken from values; statusCode, channelId, token and playerId are
     * not added to the JSON.
     */
    private static void nativeLoginCallback(int statusCode, String channelId, String token, String playerId, String[] values) {

        JSONObject info = new JSONObject();
        try {
            // values alternates keys and values, so it must have even length:
            // ["uid","42","name","a"] becomes {"uid":"42","name":"a"}. A repeated key keeps its
            // last value. An odd length reads past the end and throws
            // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
            for (int i = 0; i < values.length; i += 2) {
                info.put(values[i], values[i + 1]);
            }
            // Sent only after every pair is added; a JSONException from put, for example on a null
            // key, skips the send, so Unity gets no login result.
            UnityPlayer.UnitySendMessage("GameMain", "LoginResult", info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three arguments pass through unchanged; without an SDK nothing is forwarded.
     */
    public static void callSdkFunc(int handle, String arg, int luaCallbackHandle) {
        if (mSdk != null) {
            mSdk._QdCallSdkFuncFromLua(handle, arg, luaCallbackHandle);
        }
    }

    /**
     * Goes to the native method whether or not an SDK was set; the native library must be loaded
     * before the first call or the JVM throws UnsatisfiedLinkError.
     */
    public static void callScriptFunc(int callback_handle, String data) {
        nativeCallScriptFunc(callback_handle, data);
    }

    private static native void nativeCallScriptFunc(int callback_handle, String data);

    /**
     * A later call with the same key replaces the stored handle.
     */
    public static void SetLuaCallback(String key, int handle) {
        CallbackList.put(key, handle);
    }

    /**
     * Needs no init; it asks Unity to run the showExitDialog script callback with data.
     */
    public static void showExitDialog(String data) {
        PlatformInterfaceManager.Instance().CallScriptFunc("showExitDialog", data);
    }

    // Without an SDK the player counts as a visitor.
    public static boolean callDefineVisitor() {
        return mSdk != null ? mSdk._QdDefineVisitor() : true;
    }

    /**
     * The call methods from here on back the NicePlay handlers registered by
     * PlatformInterfaceDelegation. Those that take data pass the caller's raw string to the SDK
     * unchanged, and each one does nothing without an SDK.
     */
    public static void callAssociateAccount() {
        if (mSdk != null) {
            mSdk._QdAssociateAccount();
        }
    }

    public static void callLogoutOrBind() {
        if (mSdk != null) {
            mSdk._QdLogoutOrBind();
        }
    }

    public static void callOfficialAccount() {
        if (mSdk != null) {
            mSdk._QdOfficialAccount();
        }
    }

    public static void callUserRating() {
        if (mSdk != null) {
            mSdk._QdUserRating();
        }
    }

    public static void callNewPlayerTask(String data) {
        if (mSdk != null) {
            mSdk._QdNewPlayerTask(data);
        }
        Log.i(TAG, "Action_Qd_New_Player_Task3");
    }

    public static void callPlayerTask(String data) {
        if (mSdk != null) {
            mSdk._QdPlayerTask(data);
        }
    }

    public static void callReceiveGold(String data) {
        if (mSdk != null) {
            mSdk._QdReceiveGold(data);
        }
    }

    public static void callEveryDaySign(String data) {
        Log.i(TAG, "callEveryDaySign");
        if (mSdk != null) {
            mSdk._QdEveryDaySign(data);
        }
    }

    public static void callFirstRecharge(String data) {
        Log.i(TAG, "callFirstRecharge");
        if (mSdk != null) {
            mSdk._QdFirstRecharge(data);
        }
    }

    public static void callShowVipDialog(String data) {
        Log.i(TAG, "callShowVipDialog");
        if (mSdk != null) {
            mSdk._QdShowVipDialog(data);
        }
    }

    public static void callFirstCreateRole(String data) {
        Log.i(TAG, "callFirstCreateRole");
        if (mSdk != null) {
            mSdk._QdFirstCreateRole(data);
        }
    }

}
