package cn.obvifen.sdk.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.obvifen.sdk.common.utils.SignUtil;

/**
 * The logged-in user and the form parameters of the SDK server's PHP API (user_center.php,
 * charge.php, statistics.php, statis_role.php). Every map carries "ac" (the action), "game_id" and
 * "channel_id", and a "ticket" (SignUtil) when signKey is set. A builder gives null when an
 * argument it needs is missing, or before gameId and channelId are set.
 */
public class LoginSession {
    /** A login was made: closing the login screen reports no "cancel". */
    public static boolean logEnabled = false;
    /** A pay channel was used on this pay screen (cleared as it opens): leaving it reports no "cancel". */
    public static boolean testMode = false;
    /** The key the requests are signed with. */
    public static String signKey = null;
    /** The game and channel of this app (PlatformSdk sets them from PlatformConfig). */
    public static String gameId = null;
    public static String channelId = null;

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final LoginSession instance = new LoginSession();
    private static Context appContext = null;

    public static LoginSession getInstance() {
        return instance;
    }

    /** ac is login, register or speed_register (user and pwd "" for the last). */
    public Map buildLoginParams(Context context, String user, String pwd, String ac) {
        if (context == null || user == null || pwd == null) {
            return null;
        }
        // Only this builder records the application context; saveCredentials stores nothing until
        // a login's params have been built here.
        appContext = context.getApplicationContext();
        Map params = base(ac);
        if (params != null) {
            params.put("userName", user);
            params.put("password", pwd);
        }
        // signed passes null through, so a missing game or channel gives null.
        return signed(params);
    }

    /** ac is fill_user: binds an e-mail to the account. */
    public Map buildRegisterParams(String user, String pwd, String email, String ac) {
        // A missing argument skips base, and the result is null.
        Map params = user == null || pwd == null || email == null ? null : base(ac);
        if (params != null) {
            params.put("userName", user);
            params.put("password", pwd);
            params.put("email", email);
        }
        return signed(params);
    }

    /** ac is change_pass. */
    public Map buildChangePasswordParams(String user, String oldPwd, String newPwd, String ac) {
        Map params = user == null || oldPwd == null || newPwd == null ? null : base(ac);
        if (params != null) {
            params.put("userName", user);
            params.put("password", oldPwd);
            params.put("newPassword", newPwd);
        }
        return signed(params);
    }

    /** The logged-in user, for the role statistics. */
    public Map buildUserParams(Context context) {
        if (context == null) {
            return null;
        }
        // Has no ac and is never signed, unlike the other builders.
        Map params = new HashMap();
        params.put("game_id", gameId);
        params.put("channel_id", channelId);
        params.put("userName", SessionInfo.getUserName(context));
        params.put("userId", SessionInfo.getSessionA(context));
        return params;
    }

    /** One step of the login or pay funnel: step login/charge, params open/cancel/..., result the channel. */
    public Map buildStatisticsParams(Context context, String step, String params, String result) {
        // Every funnel step uses the one action "statistics".
        Map map = context == null ? null : base("statistics");
        if (map != null) {
            map.put("userName", SessionInfo.getUserName(context));
            map.put("step", step);
            map.put("params", params);
            map.put("result", result);
        }
        return signed(map);
    }

    /** ac is alipay_charge, tenpay_charge or upmp_charge. */
    public Map buildPayParams(int money, String productId, String roleId, String ac, Context context) {
        Map params = context == null ? null : payBase(context, ac, money, productId, roleId);
        return signed(params);
    }

    public Map buildCardPayParams(Context context, String cardNo, String cardPwd, String cardType,
            String cardFaceValue, int money, String productId, String roleId) {
        // cardType and cardFaceValue may be null; only the card number and password are required.
        Map params = context == null || cardNo == null || cardPwd == null ? null
                : payBase(context, "card_charge", money, productId, roleId);
        if (params != null) {
            params.put("cardNo", cardNo);
            params.put("cardPwd", cardPwd);
            params.put("cardType", cardType);
            params.put("cardValue", cardFaceValue);
        }
        return signed(params);
    }

    /** The logged-in user's name, "" when nobody is logged in. */
    public String getUserName() {
        return SessionInfo.getUserName(appContext);
    }

    /**
     * Keeps the user who logged in, for the account centre, the floating icon and the statistics.
     * The password stays in the account stores, not in the session.
     */
    public static void saveCredentials(String name, String uid, String pwd) {
        // pwd is never written; a holds the uid and b the name.
        if (appContext != null) {
            appContext.getSharedPreferences("csdksession", Context.MODE_PRIVATE).edit()
                    .putString("a", uid).putString("b", name).commit();
        }
    }

    private static Map base(String ac) {
        // Every builder goes through this, so an unset game or channel makes each of them give
        // null.
        if (ac == null || gameId == null || channelId == null) {
            return null;
        }
        Map params = new HashMap();
        params.put("ac", ac);
        params.put("game_id", gameId);
        params.put("channel_id", channelId);
        return params;
    }

    private static Map payBase(Context context, String ac, int money, String productId, String roleId) {
        Map params = base(ac);
        if (params != null) {
            params.put("userName", SessionInfo.getUserName(context));
            params.put("userId", SessionInfo.getSessionA(context));
            // Sent as text, e.g. 6 becomes "6", so it is signed exactly as it is posted.
            params.put("money", String.valueOf(money));
            params.put("productId", productId);
            params.put("roleId", roleId);
        }
        return params;
    }

    private static Map signed(Map params) {
        // A null or empty key leaves the map unsigned.
        if (params != null && signKey != null && !"".equals(signKey)) {
            // Signed last, after every parameter is in, since any later put would change the
            // signature; SignUtil leaves the ticket itself out.
            params.put("ticket", SignUtil.sign(params, signKey));
        }
        return params;
    }
}
