/*
 * Sends account, session and payment requests to the server and turns the replies into response
 * objects. Each call gets a JSON body from LoginRequestBuilder or PayRequestBuilder, looks up its
 * endpoint in RequestType, posts the body through HttpSender and parses the reply string with
 * JsonParser. Every call reuses the static context stored when the singleton was built, and passes
 * it to the builders, the sender and NetworkUtil. The typed calls hand back a parsed object. The
 * pay-list and charge calls return the raw reply string after passing it to JsonParser.parseStatic
 * with SessionInfo.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import cn.obvifen.sdk.common.utils.HttpSender;
import cn.obvifen.sdk.common.utils.JsonParser;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.config.RequestType;
import cn.obvifen.sdk.data.LoginResponseWrapper;
import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.pay.entity.ChargeRequest;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.entity.TelecomPay;
import cn.obvifen.sdk.pay.entity.TelecomPayResult;
import cn.obvifen.sdk.request.GameLoginRequest;
import cn.obvifen.sdk.response.CommonResultResponse;
import cn.obvifen.sdk.response.EmptyResponse;
import cn.obvifen.sdk.response.GenerateAccountResponse;
import cn.obvifen.sdk.response.LoginVerifyCodeResponse;
import cn.obvifen.sdk.response.OneKeyGameResponse;
import cn.obvifen.sdk.response.SimpleCommonResponse;
import cn.obvifen.sdk.response.UserLoginResponse;
import cn.obvifen.sdk.response.UserRegResponse;

public class LoginApi
  {
    /**
     * Cached single instance, replaced whenever getInstance finds it unset or finds the shared
     * context cleared.
     */
    private static LoginApi instance = null;
    
    /**
     * Builds a new instance only when none exists or when the static context is null. Otherwise
     * the argument is ignored: after getInstance(a), a call to getInstance(b) still works with a.
     * Because the method is synchronized, two first calls cannot both construct.
     */
    public static synchronized LoginApi getInstance(Context context)
      {
        if ((instance == null) || (LoginApi.context == null))
          {
            instance = new LoginApi(context);
          }
        return instance;
      }
    
    /**
     * Read by every method below on each call. It is public and static, so any code can read or
     * clear it; clearing it makes the next getInstance build a fresh instance with the context
     * passed then.
     */
    public static Context context = null;
    
    /**
     * Writes the static field, not an instance field, so building a new instance also changes the
     * context seen through any older reference.
     */
    private LoginApi(Context context)
      {
        LoginApi.context = context;
      }
    
    /**
     * 游戏登入-返回类型LoginResponseWrapper
     */
    public LoginResponseWrapper doGameLogin(GameLoginRequest request)
      {
        // Generate Game Login Request Body Json
        JSONObject jsonBody = LoginRequestBuilder.getInstance(context).buildGameLoginBody(request);
        Logger.log("doGameLogin() - Request_Json", jsonBody.toString());
        
        String urlPath = RequestType.GAME_LOGIN.getUrl();
        Logger.log("doGameLogin() - Request_Url", urlPath);
        
        // HttpSender gives back the reply body as a string. A null reply ends the call with null
        // before anything is logged or parsed, so callers must treat null as a failed request.
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doGameLogin() - Response_Json_String", jsonString);
        
        // JsonParser.parse builds an object of the class passed in, and the cast matches that
        // class.
        return (LoginResponseWrapper) JsonParser.parse(LoginResponseWrapper.class, jsonString);
      }
    
    /**
     * Posts the device, runtime and session blocks from buildSessionBody to VALID_USER and returns
     * the parsed ResultInfo, or null when no reply arrives.
     */
    public ResultInfo validateUser()
      {
        // Generate Valid User Request Body Json
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildSessionBody();
        Logger.log("Request_Json", jsonRequest.toString());
        
        String urlPath = RequestType.VALID_USER.getUrl();
        Logger.log("Request_Url", urlPath);
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("Response_Json_String", jsonString);
        
        return (ResultInfo) JsonParser.parse(ResultInfo.class, jsonString);
      }
    
    /**
     * Phone, account, code and type travel together in one BindInfo block. One endpoint serves
     * both binding and unbinding, and type is passed unchanged to BindInfoRequest.
     */
    public CommonResultResponse bindUnbindPhone(String phone, String loginAccount,
                                          String verifyCode, int type)
      {
        // Generate bindUnbindPhone Request Body Json
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildBindPhoneBody(phone, loginAccount, verifyCode, type);
        Logger.log("doBindUnbindPhone() - Request_Json", jsonRequest.toString());
        
        String urlPath = RequestType.BIND_UNBIND_PHONE.getUrl();
        Logger.log("doBindUnbindPhone() - Request_Url", urlPath);
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doBindUnbindPhone() - Response_Json_String", jsonString);
        
        return (CommonResultResponse) JsonParser.parse(CommonResultResponse.class, jsonString);
      }
    
    
    /**
     * 账号密码登入
     */
    public UserLoginResponse userLogin(String loginAccount, String password, int loginType, String userId)
      {
        // Generate User Login Request Body Json (not logged, it carries the password)
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildUserLoginBody(loginAccount, password, loginType, userId);
        
        String urlPath = RequestType.USER_LOGIN.getUrl();
        Logger.log("doUserLogin() - Request_Url", urlPath);
        
        // For this call only the URL and the reply are logged; a null reply returns null.
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doUserLogin() - Response_Json_String", jsonString);
        
        return (UserLoginResponse) JsonParser.parse(UserLoginResponse.class, jsonString);
      }
    
    /**
     * 注册
     */
    public UserRegResponse userRegister(String loginAccount, String password, String imei)
      {
        // Generate User Register Request Body Json (not logged, it carries the password)
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildUserRegisterBody(loginAccount, password, imei);
        
        String urlPath = RequestType.USER_REGISTER.getUrl();
        Logger.log("doUserRegister() - Request_Url", urlPath);
        
        // The imei argument goes into the builder's third parameter, which that method names phone
        // and hands to UserRegRequest.
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        // No null check comes before logging and parsing here. On a failed post, Logger.log and
        // JsonParser.parse receive null, and the result depends on how they treat it.
        Logger.log("doUserRegister() - Response_Json_String", jsonString);
        
        return (UserRegResponse) JsonParser.parse(UserRegResponse.class, jsonString);
      }
    
    /**
     * 获取验证码
     */
    public EmptyResponse getVerifyCode(String phone, String loginAccount)
      {
        // Generate doVerifyCode Request Body Json
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildVerifyCodeBody(phone, loginAccount);
        Logger.log("doVerifyCode() - Request_Json", jsonRequest.toString());
        
        // The body holds the exported session as well as the phone and account.
        String urlPath = RequestType.GET_VERIFY_CODE.getUrl();
        Logger.log("doVerifyCode() - Request_Url", urlPath);
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doVerifyCode() - Response_Json_String", jsonString);
        
        return (EmptyResponse) JsonParser.parse(EmptyResponse.class, jsonString);
      }
    
    
    /**
     * 运营商支付
     */
    public TelecomPayResult doYysCharge(PayInfo payInfo, TelecomPay telecomPay)
      {
        // Generate Charge Order Request Body Json
        JSONObject jsonBody = PayRequestBuilder.getInstance(context).buildChargeOrderBody(payInfo, telecomPay);
        Logger.log("doYysCharge() Request Json -" + jsonBody.toString());
        
        // Uses getTestUrl of GET_CHARGE, the same endpoint that getCharge and getChargeWithExtra
        // post to, with a body that adds a TelecomPay block.
        String urlPath = RequestType.GET_CHARGE.getTestUrl();
        Logger.log("doYysCharge() Request_Url - " + urlPath);
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());
        // The raw reply goes to JsonParser.parseStatic with SessionInfo first, even when it is
        // null or empty, and is checked only afterwards.
        JsonParser.parseStatic(SessionInfo.class, jsonString);
        // Both null and the empty string count as no reply and give null.
        if ((jsonString == null) || ("".equals(jsonString)))
          {
            return null;
          }
        Logger.log("doYysCharge() Response Json -" + jsonString);
        
        try
          {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null)
              {
                TelecomPayResult result = new TelecomPayResult();
                // TelecomPayResult fills its own fields from the parsed object through fromJson.
                result.fromJson(jsonObject);
                return result;
              }
          }
        catch (JSONException e)
          {
            // A reply that is not a valid JSON object prints the stack trace and returns null
            // instead of throwing.
            e.printStackTrace();
            return null;
          }
        return null;
      }
    
    /**
     * Returns the reply unparsed, so the result is null whenever HttpSender returns null. Before
     * returning, the string is passed to JsonParser.parseStatic with SessionInfo. A non-null
     * ChargeStyle is added to the body by buildPayListBody.
     */
    public String getPayList(ChargeStyle chargeStyle)
      {
        Class<SessionInfo> sessionClass = SessionInfo.class;

        String urlPath = RequestType.GET_PAYLIST.getTestUrl();

        JSONObject jsonBody = PayRequestBuilder.getInstance(context).buildPayListBody(chargeStyle);

        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());

        JsonParser.parseStatic(sessionClass, jsonString);

        return jsonString;
      }
    
    /**
     * Same flow as getPayList, but against the GET_CHARGE test URL and with a body holding the
     * PayInfo block. The caller gets the raw reply or null.
     */
    public String getCharge(PayInfo payInfo)
      {
        Class<SessionInfo> sessionClass = SessionInfo.class;

        String urlPath = RequestType.GET_CHARGE.getTestUrl();

        JSONObject jsonBody = PayRequestBuilder.getInstance(context).buildChargeBody(payInfo);

        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());

        JsonParser.parseStatic(sessionClass, jsonString);

        return jsonString;
      }
    
    /**
     * Differs from getCharge only in the body, which also carries the ChargeRequest block when it
     * is not null.
     */
    public String getChargeWithExtra(PayInfo payInfo, ChargeRequest request)
      {
        Class<SessionInfo> sessionClass = SessionInfo.class;

        String urlPath = RequestType.GET_CHARGE.getTestUrl();

        JSONObject jsonBody = PayRequestBuilder.getInstance(context).buildChargeExtraBody(payInfo, request);

        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());

        JsonParser.parseStatic(sessionClass, jsonString);

        return jsonString;
      }
    
    /**
     * Fetches the URL with a GET request and returns the body lines,
     * or null when the request fails or the status is not 200.
     */
    public List fetchLines(String urlPath)
      {
        // A null or empty URL returns null without touching the network.
        if ((urlPath == null) || (urlPath.length() == 0))
          {
            return null;
          }

        List<String> result = new ArrayList<String>();

        // A null client skips the request and falls through to the final return null.
        HttpClient client = NetworkUtil.getHttpClient(context);
        if (client != null)
          {
            HttpGet get = new HttpGet(urlPath);
            HttpResponse response =null;
            try
              {
                response = client.execute(get);

                // Only status 200 reads the body. Any other status, for example 404, falls through
                // and returns null rather than an empty list.
                if (response.getStatusLine().getStatusCode() == 200)
                  {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    // BufferedReader.readLine strips line endings and returns null at the end of
                    // the stream. Each value, including that final null, is logged before the
                    // break check, so a 200 reply with an empty body yields an empty list.
                    for (;;)
                      {
                        String str = reader.readLine();
                        Logger.log("----lx----" + str);
                        if (str == null)
                          {
                            break;
                          }
                        result.add(str);
                      }

                    reader.close();
                    return result;
                  }
              }
            catch (ClientProtocolException e)
              {
            	
              }
            catch (IOException e)
              {}

          }
        // Reached for a null client, for a status other than 200, and after a
        // ClientProtocolException or IOException, which are caught without logging.
        return null;
      }
    
    /**
     * 生产一键注册账号
     */
    public GenerateAccountResponse generateAccount()
      {
        // Generate Device/SDK Request Body Json
        JSONObject jsonBody = LoginRequestBuilder.getInstance(context).buildDeviceSdkBody();
        Logger.log("doGeneratedAccount() - Request_Json", jsonBody.toString());
        
        String urlPath = RequestType.GET_GENERATED_ACCOUNT.getUrl();
        Logger.log("doGeneratedAccount() - Request_Url", urlPath);
        
        // The body holds only the device and runtime blocks, with no session. A null reply gives
        // null; otherwise the reply is parsed into GenerateAccountResponse.
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonBody.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doGeneratedAccount() - Response_Json_String", jsonString);
        
        return (GenerateAccountResponse) JsonParser.parse(GenerateAccountResponse.class,jsonString);
      }
    
    /**
     * 修改密码
     */
    public SimpleCommonResponse modifyPassword(String phone, String oldPassword, String newPassword)
      {
        // Generate modifyPassword Request Body Json (not logged, it carries the passwords)
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildModifyPasswordBody(phone, oldPassword, newPassword);
        
        String urlPath = RequestType.MODIFY_PASSWORD.getUrl();
        Logger.log("doModifyPassword() - Request_Url", urlPath);
        
        // The body carries the exported session plus an UpdatePwd block built from the phone and
        // both passwords.
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doModifyPassword() - Response_Json_String", jsonString);
        
        return (SimpleCommonResponse) JsonParser.parse(SimpleCommonResponse.class,jsonString);
      }
    
    /**
     * 一键游戏
     */
    public OneKeyGameResponse oneKeyGame()
      {
        // Generate doOneKeyGame Request Body Json
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildDeviceGameBody();
        Logger.log("doOneKeyGame() - Request_Json", jsonRequest.toString());
        
        // The body holds the device, runtime and display blocks and no session.
        String urlPath = RequestType.ONE_KEY_GAME.getUrl();
        Logger.log("doOneKeyGame() - Request_Url", urlPath);
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        Logger.log("doOneKeyGame() - Response_Json_String", jsonString);
        
        return (OneKeyGameResponse) JsonParser.parse(OneKeyGameResponse.class,jsonString);
      }
    
    /**
     * 获取账号验证码
     */
    public LoginVerifyCodeResponse getAccountVerifyCode()
      {
        // Generate getAccountVerifyCode Request Body Json
        JSONObject jsonRequest = LoginRequestBuilder.getInstance(context).buildAccountBody();
        
        // Sends the same three blocks as validateUser (device, runtime and session), but to
        // GET_ACCOUNT_VERIFY_CODE, and logs nothing on the way.
        String urlPath = RequestType.GET_ACCOUNT_VERIFY_CODE.getUrl();
        
        String jsonString = HttpSender.getInstance(context).post(urlPath, jsonRequest.toString());
        if (jsonString == null)
          {
            return null;
          }
        
        return (LoginVerifyCodeResponse) JsonParser.parse(LoginVerifyCodeResponse.class,jsonString);
      }
  }
