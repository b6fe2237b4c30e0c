/*
 * Builds the JSON bodies that LoginApi posts for account calls. Every body starts with a device
 * block and a runtime block, each stored under the key its object's getModuleName returns. On top
 * of these it adds some of the following: the display block, the session from
 * SessionInfo.exportSession under "Session", and one block built from the call's arguments. The
 * three info objects are created once, from the first context, and reused for every body. A
 * JSONException is printed, and the object is returned with whatever keys were added before the
 * failure.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvifen.sdk.data.DeviceInfo;
import cn.obvifen.sdk.data.DisplayInfo;
import cn.obvifen.sdk.data.RuntimeInfo;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.request.BindInfoRequest;
import cn.obvifen.sdk.request.GameLoginRequest;
import cn.obvifen.sdk.request.UpdatePwdRequest;
import cn.obvifen.sdk.request.UserRegRequest;
import cn.obvifen.sdk.request.VerifyCodeRequest;

public class LoginRequestBuilder
  {
    /**
     * Single instance, built on the first getInstance call and shared by all LoginApi calls.
     */
    private static LoginRequestBuilder instance = null;
    /**
     * Used only to build the info objects in the constructor.
     */
    private Context context;
    private DeviceInfo deviceInfo = null;
    private DisplayInfo gameInfo;
    private RuntimeInfo sdkInfo;
    
    /**
     * Creates the device, runtime and display objects once; every body built later calls toJson on
     * these same objects.
     */
    private LoginRequestBuilder(Context context)
      {
        this.context = context;
        this.deviceInfo = new DeviceInfo(this.context);
        this.sdkInfo = new RuntimeInfo();
        this.gameInfo = new DisplayInfo(this.context);
      }
    
    /**
     * The first context is kept, and later contexts are ignored, including one that makes LoginApi
     * rebuild itself.
     */
    public static synchronized LoginRequestBuilder getInstance(Context context)
      {
        if (instance == null)
          {
            instance = new LoginRequestBuilder(context);
          }
        return instance;
      }
    
    /**
     * Device and runtime blocks only, with no session; LoginApi.generateAccount sends it.
     */
    public JSONObject buildDeviceSdkBody()
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Device, runtime and display blocks, plus a GameLogin block when request is not null. A null
     * request yields the body without that key.
     */
    public JSONObject buildGameLoginBody(GameLoginRequest request)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put(this.gameInfo.getModuleName(), this.gameInfo.toJson());
            if (request != null)
              {
                jsonBody.put("GameLogin", request.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Adds the session under Session and the phone and account under VerifyCode.
     */
    public JSONObject buildVerifyCodeBody(String phone, String loginAccount)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            VerifyCodeRequest request = new VerifyCodeRequest(phone, loginAccount);
            jsonBody.put("VerifyCode", request.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Same layout as buildVerifyCodeBody, but with a BindInfo block that also carries the code and
     * the type.
     */
    public JSONObject buildBindPhoneBody(String phone, String loginAccount, String verifyCode, int type)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            BindInfoRequest request = new BindInfoRequest(phone, loginAccount, verifyCode, type);
            jsonBody.put("BindInfo", request.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Builds the UserLogin block inline rather than through a request class, with loginType stored
     * as a number under c.
     */
    public JSONObject buildUserLoginBody(String loginAccount, String password, int loginType, String userId)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());

            JSONObject body = new JSONObject();
            body.put("a", loginAccount);
            body.put("b", password);
            body.put("c", loginType);

            // userId goes under d only when it is not null and not blank after trimming. Both null
            // and "  " leave the key out, while " 42" is stored as given, untrimmed.
            if ((userId != null) && (!userId.trim().equals("")))
              {
                body.put("d", userId);
              }
            // The block is attached only after all its fields are set, so a JSONException in
            // between leaves UserLogin out of the returned body.
            jsonBody.put("UserLogin", body);
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }

        return jsonBody;
      }

    /**
     * Carries the display block as well as device and runtime, with no session.
     * LoginApi.userRegister passes its imei argument here as phone.
     */
    public JSONObject buildUserRegisterBody(String loginAccount, String password, String phone)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put(this.gameInfo.getModuleName(), this.gameInfo.toJson());
            
            UserRegRequest request = new UserRegRequest(loginAccount, password, phone);
            jsonBody.put("UserReg", request.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }

    /**
     * The three info blocks with no session or request block; LoginApi.oneKeyGame sends it.
     */
    public JSONObject buildDeviceGameBody()
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put(this.gameInfo.getModuleName(), this.gameInfo.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Session plus an UpdatePwd block built from the three arguments.
     */
    public JSONObject buildModifyPasswordBody(String phone, String oldPassword, String newPassword)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            
            UpdatePwdRequest request = new UpdatePwdRequest(phone, oldPassword, newPassword);
            jsonBody.put("UpdatePwd", request.toJson());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Device, runtime and session only; LoginApi.validateUser sends it.
     */
    public JSONObject buildSessionBody()
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    public JSONObject buildAccountBody()
      {
        // Unlike the other builders, the object is created before the try block, so it is never
        // null. The keys match buildSessionBody.
        JSONObject jsonBody = new JSONObject();
        try
          {
            jsonBody.put(this.deviceInfo.getModuleName(), this.deviceInfo.toJson());
            jsonBody.put(this.sdkInfo.getModuleName(), this.sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
  }
