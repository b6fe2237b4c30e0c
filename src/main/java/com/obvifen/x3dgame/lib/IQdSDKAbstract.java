/*
 * Supplies a do-nothing base for platform login, payment, lifecycle and promotion hooks, together
 * with shared status codes. Each method either does nothing or returns a fixed default, and a
 * subclass can override just the calls its platform supports. Login states are negative for
 * errors, 0 for not logged in, 1 for success, 2 for in progress and 3 for pending.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IQdSDKAbstract {

    protected static final int LOGIN_BUTTON_LEFT = 1;  //回调的通知处于左方框（常规账号）
    protected static final int LOGIN_BUTTON_RIGHT = 2; //回调的通知处于右边框（第三方账号）
    protected static final int LOGIN_STATE_ERROR = -1; //登录错误
    protected static final int LOGIN_STATE_UNKNOWN = -2; //未知错误
    protected static final int LOGIN_STATE_NOT_INIT = -3; //登录SDK没有初始化
    protected static final int LOGIN_STATE_NOT_LOGIN = 0;
    protected static final int LOGIN_STATE_SUCCESS = 1;
    protected static final int LOGIN_STATE_DOING_LOGIN = 2;
    protected static final int LOGIN_STATE_PENDING = 3;

    /**
     * Payment error values overlap the login codes at -1, -2 and -3. A code only has meaning
     * together with whether it came from a login call or a payment call.
     */
    protected static final int PAY_ERROR_NOT_INIT = -3;
    protected static final int PAY_ERROR_NOT_LOGIN = -4;
    protected static final int PAY_ERROR_NO_ROLE = -5;
    protected static final int PAY_ERROR_PLATFORM_ERROR = -6;
    protected static final int PAY_ERROR_ORDER_ERROR = -7;
    protected static final int PAY_ERROR_GAME_ERROR = -8;
    protected static final int PAY_ERROR_UNKNOWN = -2;
    protected static final int PAY_ERROR = -1;

    /**
     * Payment states reuse the login values 1 to 3 for success, in progress and pending. There is
     * no payment constant for 0.
     */
    protected static final int PAY_STATE_DOING_PAY = 2;
    protected static final int PAY_STATE_PENDING = 3;
    protected static final int PAY_STATE_SUCCESS = 1;

    public void _Qdinit(Activity activity) { }

    public void _QdpreOpenLogin() { }

    public void _QdopenLogin() { }

    public void _QdopenYYBLogin(int type) { }

    public void  _QdSendStatistic(String type, String data) { }

    /**
     * All four arguments are ignored here, including the untyped obj.
     */
    public void _Qdlogin(String strX, String strY, String strZ, Object obj) { }

    /**
     * The sixteen payment arguments are positional and all are ignored here. An override must keep
     * this exact order, including the float amount between strExt and strParam2.
     */
    public void _QdopenPay(int majorVersion, int minorVersion, int dwTimeStamp, int dwPID, int dwSID, int dwRID, String strNetID, String strNick, String strParam, String strExt, float fAmount, String strParam2, String strRoleYB, String strProductPid, String strProductName, String strProductDesc) { }

    public void _QdsetUserInfo(int pid, int sid, int rid, String netid, String nick, String qdid, String param2, int regtime, String extra) { }

    public void _QdopenUserPanel() { }

    public void _Qdlogout(String netid) { }

    /**
     * Reports "not logged in" for any net id, so callers see a logged-out user unless a subclass
     * overrides this.
     */
    public int _QdgetLoginState(String strNetID) { return LOGIN_STATE_NOT_LOGIN;}

    /**
     * This getter and the two below return null by default, so callers must handle null as "no
     * value".
     */
    public String _QdgetError(String strNetID) { return null; }

    public String _QdgetChannelId() { return null; }

    public String _QdgetPlatformAppId() { return null; }

    public void _Qdexit() { }

    public void _QdplayAnimation() { }

    public void _QdonResume() { }

    public void _QdonPause() { }

    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) { }

    public void _QdshowDialog(String pTitle, String pMessage) { }

    /**
     * The base never runs func. Together with _QdisSdkQuit returning false, this signals that no
     * SDK quit flow exists.
     */
    public void _QddoSdkQuit(Runnable func) { }

    public boolean _QdisSdkQuit() { return false;}

    /**
     * Unlike the other defaults, this one reports true.
     */
    public boolean _QdDefineVisitor() {
        return true;
    }

    /**
     * The key, string and callback id are all ignored in the base.
     */
    public void _QdCallSdkFuncFromLua(int key, String pString, int callback) {

    }

    public void _QdonStart() { }

    public void _QdonStop() { }

    public void _QdonRestart() { }

    public void _QdonNewIntent(Intent pIntent) { }

    public void _QdonDestory() { }

    public void _QdAssociateAccount() { }

    public void _QdLogoutOrBind() { }

    public void _QdOfficialAccount() { }

    public void _QdUserRating() { }

    /**
     * The only promotion hook here with a body: it logs a fixed message and ignores jsonParams.
     */
    public void _QdNewPlayerTask(String jsonParams) {
        Log.i("IQdSDKAbstract", "Action_Qd_New_Player_Task4");
    }

    public void _QdPlayerTask(String jsonParams) { }

    public void _QdReceiveGold(String jsonParams) { }

    public void _QdEveryDaySign(String jsonParams) { }

    public void _QdFirstRecharge(String jsonParams) { }

    public void _QdShowVipDialog(String jsonParams) { }

    public void _QdFirstCreateRole(String jsonParams) {
    }
}
