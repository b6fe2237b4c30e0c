/*
 * Sends role statistics events, such as role creation, level-up and payment, to the user center.
 * sendStatis merges the game, channel and user fields from LoginSession with server and role
 * fields taken from the caller's Bundle. For payments it adds a timestamp and an amount. It signs
 * the whole map when a sign key is set, then posts it.
 */
package cn.obvifen.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import cn.obvifen.sdk.common.utils.SignUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.login.account.UserCenterApi;

public class RoleStatis {
	public static String AC_CREATE_ROLE = "create_role";
	public static String AC_ROLE_LEVEL_UP = "role_level_up";
	public static String AC_USER_PAY = "user_pay";

	/**
	 * These are the Bundle keys callers must use. Each value is read with getString, so a value
	 * stored under another type comes back null and is sent as null.
	 */
	public static String SEVER_ID = "severId";// 区服ID
	public static String SEVER_NAME = "severName";// 区服名
	public static String ROLE_ID = "roleId";// 角色id
	public static String ROLE_NAME = "roleName";// 角色名称
	public static String ROLE_LEVEL = "roleLevel";// 角色等级
	public static String PAY_COUNT = "count";

	/**
	 * @param bundle
	 *            ,角色统计数据，包括(名符其实)：区服ID、区服名、角色id、角色名称、角色等级；如果是支付还要传递付费金额。
	 * @param ac
	 *            ,行为类型 ，创建角色传递RoleStatis.AC_CREATE_ROLE、<br>
	 *            角色升级传递RoleStatis.AC_ROLE_LEVEL_UP<br>
	 *            ，支付传递RoleStatis.AC_USER_PAY<br>
	 */
	public static void sendStatis(Context c, Bundle bundle, String ac) {
		// Only these four user fields are copied from the session map; anything else in it is
		// ignored.
		Map userData = LoginSession.getInstance().buildUserParams(c);

		// 必备数据
		Map reqData = new HashMap();
		reqData.put("ac", ac);
		reqData.put("game_id", userData.get("game_id")); // 游戏id
		reqData.put("channel_id", userData.get("channel_id")); // 渠道id
		reqData.put("userName", userData.get("userName")); // 用户名
		reqData.put("userId", userData.get("userId"));
		reqData.put("severId", bundle.getString(SEVER_ID));
		reqData.put("severName", bundle.getString(SEVER_NAME));
		reqData.put("roleId", bundle.getString(ROLE_ID));
		reqData.put("roleName", bundle.getString(ROLE_NAME));
		reqData.put("roleLevel", bundle.getString(ROLE_LEVEL));
		if (ac == AC_USER_PAY) {
			reqData.put("time", "" + System.currentTimeMillis());
			reqData.put("count", bundle.getString(PAY_COUNT));
		}
		
		// 添加校验数据
		if(LoginSession.signKey != null && !"".equals(LoginSession.signKey)){
			String ticket = SignUtil.sign(reqData, LoginSession.signKey);
			reqData.put("ticket", ticket);
		}
		
        UserCenterApi.postStatisticsRole(reqData);
	}
}
