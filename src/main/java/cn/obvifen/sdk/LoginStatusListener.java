/*
 * Callback contract for the login flow, with codes for success (0) and quit (-2) plus matching
 * status strings.
 */
package cn.obvifen.sdk;

/**
 * 登陆回调函数
 */
public interface LoginStatusListener {
    /**
     * success登陆操作成功
     */
    public static final int CODE_SUCCESS = 0;
    public static final String STATUS_SUCCESS = "success";
    /**
     * 退出登陆流程
     */
    public static final int CODE_QUIT = -2;
    public static final String STATUS_QUIT = "quit";

    /**
     * LoginTask calls this on its worker thread with the server's code field, which may be a value
     * other than these constants.
     */
    public void onResult(int resultCode);

}
