/*
 * Binds fixed string keys to handlers in the shared PlatformInterfaceManager, so a key passed to
 * CallPlatformFunc reaches an image share in ShareHelper or an SDK call in PlatformHelper. Init
 * registers all nineteen keys; each handler receives the raw data string and ignores callback. The
 * share handlers and the two JSON handlers return null, and the visitor check returns "true" or
 * "false". The remaining handlers return "success" whether or not an SDK is set. exit_flag is the
 * mutable state kept here, written by the SetExitFlag handler.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceDelegation {
	/**
	 * Starts false and changes only when SetExitFlag receives parseable JSON with a flag.
	 */
	public static boolean exit_flag = false;
	public static String TAG = PlatformInterfaceDelegation.class.getName();

	/**
	 * Registers every handler on the shared manager; a handler is reachable only after this runs.
	 */
	public static void Init(Context context){
		// Every key is distinct, so order does not matter; calling Init again registers fresh
		// handler instances under the same keys, replacing the old ones.
		RegistWechatImageShare();
		RegistWechatMomentsImageShare();
		RegistQQImageShare();
		RegistQZoneImageShare();
		RegistSinWeiboImageShare();
		RegistExitFlag();
		RegistStartUserCenter();
		RegistNicePlayDefineVisitor();
		RegistNicePlayAssociateAccount();
		RegistNicePlayLogoutOrBind();
		RegistNicePlayOfficialAccount();
		RegistNicePlayUserRating();
		RegistNicePlayNewPlayerTask();
		RegistNicePlayPlayerTask();
		RegistNicePlayReceiveGold();
		RegistNicePlayEveryDaySign();
		RegistNicePlayFirstRecharge();
		RegistNicePlayShowVipDialog();
		RegistNicePlayFirstCreateRole();
		Log.i("X3dgameacitivity", "PlatformInterfaceDelegation init2");
	}
	
	
	/**
	 * data is used as the image path, and the null return means CallPlatformFunc hands null, not
	 * "", back to its caller.
	 */
	public static void RegistWechatImageShare(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatImageShare", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback){
				ShareHelper.WeChatImageShare(data);
				return null;
			}
		});
	}
	
	public static void RegistWechatMomentsImageShare(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatMomentsImageShare",new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback){
				ShareHelper.WechatMomentsImageShare(data);
				return null;
			}
		});
	}
	
	public static void RegistQQImageShare(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("QQImageShare",new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback){
				ShareHelper.QQImageShare(data);
				return null;
			}
		});
	}
	
	public static void RegistQZoneImageShare(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("QZoneImageShare",new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback){
				ShareHelper.QZoneImageShare(data);
				return null;
			}
		});
	}
	
	/**
	 * Registered under "SinaWeiboImageShare" while the helper is named SinWeiboImageShare, so
	 * callers must use the key spelled here.
	 */
	public static void RegistSinWeiboImageShare(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SinaWeiboImageShare",new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback){
				ShareHelper.SinWeiboImageShare(data);
				return null;
			}
		});
	}
	
	public static void RegistExitFlag(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetExitFlag", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback) {
				try {
					// Expects data like {"flag":true}. Malformed JSON or a missing flag throws
					// JSONException, which is caught, so exit_flag keeps its old value.
					JSONObject json = new JSONObject(data);
					boolean flag = json.getBoolean("flag");
					exit_flag = flag;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	public static void RegistStartUserCenter(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("StartUserCenter", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback) {
				try {
					// Expects {"type":...}; the type string becomes the roleId of the statistic,
					// and on a parse error nothing is sent.
					JSONObject json = new JSONObject(data);
					String type = json.getString("type");
					PlatformHelper.sendSDKStatistic(type,"start user center");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	public static void RegistNicePlayDefineVisitor(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayDefineVisitor", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data,String callback) {
				 // The SDK's boolean is turned into the text "true" or "false" because handlers
				 // can only return strings.
				 return  PlatformHelper.callDefineVisitor() ? "true" : "false";
			}
		});
	}

	public static void RegistNicePlayAssociateAccount(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayAssociateAccount", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				// The reply is "success" even when no SDK is set and the call did nothing, so it
				// confirms only that the key was found.
				PlatformHelper.callAssociateAccount();
				return "success";
			}
		});
	}

	public static void RegistNicePlayLogoutOrBind(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayLogoutOrBind", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				PlatformHelper.callLogoutOrBind();
				return "success";
			}
		});
	}

	public static void RegistNicePlayOfficialAccount(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayOfficialAccount", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				PlatformHelper.callOfficialAccount();
				return "success";
			}
		});
	}

	public static void RegistNicePlayUserRating(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayUserRating", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				PlatformHelper.callUserRating();
				return "success";
			}
		});
	}

	public static void RegistNicePlayNewPlayerTask(){
		// Logged at registration time, not per call.
		Log.i(TAG, "Action_Qd_New_Player_Task1");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayNewPlayerTask", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				// data is passed through unparsed; the helper's own log line, written after its
				// SDK call, appears before this one.
				PlatformHelper.callNewPlayerTask(data);
				Log.i(TAG, "Action_Qd_New_Player_Task2");
				return "success";
			}
		});
	}

	public static void RegistNicePlayPlayerTask() {
		Log.i(TAG, "Action_Qd_New_Player_Task1");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayPlayerTask", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				 PlatformHelper.callPlayerTask(data);
				return "success";
			}
		});
	}

	public static void RegistNicePlayReceiveGold(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayReceiveGold", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				PlatformHelper.callReceiveGold(data);
				 return "success";
			}
		});
	}
//EveryDaySign

	public static void RegistNicePlayEveryDaySign(){
		Log.i(TAG, "RegistNicePlayEveryDaySign");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayEveryDaySign", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				Log.i(TAG, "EveryDaySign  PlatformFunc");
				// Logged on each call, before PlatformHelper logs its own line and forwards data.
				PlatformHelper.callEveryDaySign(data);
				return "success";
			}
		});
	}

//FirstRecharge

	public static void RegistNicePlayFirstRecharge(){
		Log.i(TAG, "RegistNicePlayFirstRecharge");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayFirstRecharge", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				Log.i(TAG, "FirstRecharge  PlatformFunc");
				PlatformHelper.callFirstRecharge(data);
				return "success";
			}
		});
	}

	//ShowVipDialog
	public static void RegistNicePlayShowVipDialog(){
		Log.i(TAG, "RegistNicePlayShowVipDialog");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayShowVipDialog", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				Log.i(TAG, "ShowVipDialog  PlatformFunc");
				PlatformHelper.callShowVipDialog(data);
				return "success";
			}
		});
	}

	//FirstCreateRole
	public static void RegistNicePlayFirstCreateRole() {
		PlatformInterfaceManager.Instance().RegistPlatformFunc("NicePlayFirstCreateRole", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				Log.i(TAG, "NicePlayFirstCreateRole  PlatformFunc");
				PlatformHelper.callFirstCreateRole(data);
				return "success";
			}
		});
	}
}
