/*
 * Builds the JSON bodies for payment calls. Each body holds the device and runtime blocks, the
 * exported session under "Session", and then the payment objects passed in, each under its own
 * getModuleName key and each left out when null. The singleton keeps its own info objects, built
 * from the first context it receives. A JSONException is printed and the partly filled body is
 * returned.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvifen.sdk.data.DeviceInfo;
import cn.obvifen.sdk.data.DisplayInfo;
import cn.obvifen.sdk.data.RuntimeInfo;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.pay.entity.ChargeRequest;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.entity.TelecomPay;

public class PayRequestBuilder
  {
    /**
     * Created on the first getInstance call and kept; contexts passed later are ignored.
     */
    private static PayRequestBuilder instance = null;
    private Context context;
    private DeviceInfo deviceInfo;
    private DisplayInfo gameInfo;
    private RuntimeInfo sdkInfo;
    
    /**
     * Owns its own device, runtime and display objects, separate from those held by
     * LoginRequestBuilder.
     */
    private PayRequestBuilder(Context context)
      {
        this.context = context;
        this.deviceInfo = new DeviceInfo(this.context);
        this.sdkInfo = new RuntimeInfo();
        this.gameInfo = new DisplayInfo(this.context);
      }
    
    public static synchronized PayRequestBuilder getInstance(Context context)
      {
        if (instance == null)
          {
            instance = new PayRequestBuilder(context);
          }
        return instance;
      }
    
    /**
     * A null chargeStyle leaves only the device, runtime and session blocks.
     */
    public JSONObject buildPayListBody(ChargeStyle chargeStyle)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(deviceInfo.getModuleName(), deviceInfo.toJson());
            jsonBody.put(sdkInfo.getModuleName(), sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            if (chargeStyle != null)
              {
                jsonBody.put(chargeStyle.getModuleName(), chargeStyle.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * PayInfo goes under its own module name; a null payInfo is simply left out.
     */
    public JSONObject buildChargeBody(PayInfo payInfo)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(deviceInfo.getModuleName(), deviceInfo.toJson());
            jsonBody.put(sdkInfo.getModuleName(), sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            if (payInfo != null)
              {
                jsonBody.put(payInfo.getModuleName(), payInfo.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Both extra blocks are optional. If PayInfo and ChargeRequest report the same module name,
     * the later put replaces the PayInfo block, because JSONObject.put overwrites an existing key.
     */
    public JSONObject buildChargeExtraBody(PayInfo payInfo, ChargeRequest request)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(deviceInfo.getModuleName(), deviceInfo.toJson());
            jsonBody.put(sdkInfo.getModuleName(), sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            
            if (payInfo != null)
              {
                jsonBody.put(payInfo.getModuleName(), payInfo.toJson());
              }
            if (request != null)
              {
                jsonBody.put(request.getModuleName(), request.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Used by LoginApi.doYysCharge; the TelecomPay block is added after PayInfo, under its own
     * module name.
     */
    public JSONObject buildChargeOrderBody(PayInfo payInfo, TelecomPay telecomPay)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(deviceInfo.getModuleName(), deviceInfo.toJson());
            jsonBody.put(sdkInfo.getModuleName(), sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            
            if (payInfo != null)
              {
                jsonBody.put(payInfo.getModuleName(), payInfo.toJson());
              }
            if (telecomPay != null)
              {
                jsonBody.put(telecomPay.getModuleName(), telecomPay.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
    
    /**
     * Produces the same keys as buildChargeBody for the given PayInfo.
     */
    public JSONObject buildQueryBody(PayInfo payInfo)
      {
        JSONObject jsonBody = null;
        try
          {
            jsonBody = new JSONObject();
            jsonBody.put(deviceInfo.getModuleName(), deviceInfo.toJson());
            jsonBody.put(sdkInfo.getModuleName(), sdkInfo.toJson());
            jsonBody.put("Session", SessionInfo.exportSession());
            if (payInfo != null)
              {
                jsonBody.put(payInfo.getModuleName(), payInfo.toJson());
              }
          }
        catch (JSONException e)
          {
            e.printStackTrace();
          }
        
        return jsonBody;
      }
  }
