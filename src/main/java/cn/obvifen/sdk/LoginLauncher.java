/*
 * Starts the login flow asynchronously. It builds request parameters from LoginSession and, if
 * they are present, runs a LoginTask on a new thread that reports through the given listener.
 * Otherwise it shows an error toast and starts nothing.
 */
package cn.obvifen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;

import cn.obvifen.sdk.data.LoginSession;

/**
 * 这是启动Dazzle登陆流程的入口类
 *
 */
public class LoginLauncher {
    private static LoginLauncher instance;
    public static int STATE_IDLE = 0;
    public static int STATE_BUSY = 1;
    private static Thread worker = null;
    private static Dialog dialog;


    /**
     * 启动Dazzle登陆流程，该操作为异步操作。
     */
    public static void start(final Context context,LoginStatusListener statusListener) {
        Map reqData = LoginSession.getInstance().buildLoginParams(context,"132123","1231242","login");
        
        // 1. 检查参数.
        if(reqData == null){
        	Toast.makeText(context, "传入参数有误...", Toast.LENGTH_LONG).show();
        }else{
        	 // 进入登陆流程
            worker = new Thread(new LoginTask(reqData,statusListener));
            worker.start();
        }
    }
}
