/*
 * Sends form parameters to fixed HTTP endpoints through HttpSender.post, with one static method
 * per endpoint. Each post returns the response text, or null when HttpSender throws (after
 * printing the stack trace), so callers must handle null. Statistics can also be sent off the
 * calling thread through StatisticsRunnable.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import cn.obvifen.sdk.common.utils.HttpSender;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.data.LoginSession;

public class UserCenterApi {

    public static String postUserCenter(Map params) {
        String result = null;
        try {
            result = HttpSender.post("http://sdk.service.example/api/user_center.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the parameters on the calling thread from LoginSession, then posts them on a new
     * thread. The reply is only logged, so nothing is returned.
     */
    public static void startStatisticsThread(Context context, String step, String params, String result) {
        final Map statisParams = LoginSession.getInstance().buildStatisticsParams(context, step, params, result);
        new Thread(new StatisticsRunnable(statisParams)).start();
    }

    public static String postCharge(Map params) {
        StringBuilder sb = new StringBuilder();
        // Logs every parameter as a bracketed key and value before posting, treating each entry as
        // a string pair.
        for (Map.Entry<String, String> param : ((Set<Map.Entry>) params.entrySet())) {
            sb.append("[ " + param.getKey() + " :　" + param.getValue() + " ],  ");
        }
        Logger.info(sb.toString());
        String result = null;
        try {
            result = HttpSender.post("http://sdk.service.example/api/charge.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String postStatistics(Map params) {
        String result = null;
        try {
            result = HttpSender.post("http://sdk.service.example/api/statistics.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String postStatisticsRole(Map params) {
        String result = null;
        try {
            result = HttpSender.post("http://sdk.service.example/api/statis_role.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to the same endpoint as postStatisticsRole.
     */
    public static String postRoleInfo(Map params) {
        String result = null;
        try {
            result = HttpSender.post("http://sdk.service.example/api/statis_role.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
