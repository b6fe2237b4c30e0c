/*
 * Collects device, system and network identifiers on Android and returns them as strings, putting
 * "default" or other fixed text in place of a value that is missing, denied or fails. A single
 * instance is created by getInstance(Context), which must run before the no-argument getInstance,
 * and its stored Context is what the instance methods use for system services and preferences.
 * getDeviceInfo gathers seven of these values into one map. getDeviceId derives a UUID once and
 * caches it through writePreferences in the "PermissionDialog" preferences file, so later calls
 * return the stored text. The static helpers read Build fields, system properties and network
 * interfaces and need no instance.
 */
package com.obvifen.commonsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

//设备信息获取类
public class XQdDeviceInfo {
	private static final String TAG = XQdDeviceInfo.class.getName();
	/**
	 * Set by the first getInstance(Context) call and never replaced afterwards.
	 */
	private static XQdDeviceInfo instance = null;
	private Context mContext = null;
	private XQdDeviceInfo( Context context ) {
		mContext = context;
	}
	
	/**
	 * Returns the instance created earlier; if getInstance(Context) has not run yet it logs and
	 * throws NullPointerException instead of building one.
	 */
	public static XQdDeviceInfo getInstance() {
		
		if ( instance == null ) {
			Log.e(TAG, "QdDeviceInfo has not been initialized!");
			throw new NullPointerException();
		} 
		return instance;
	}
	/**
	 * Creates the instance on the first call only; a later call logs, ignores its context and
	 * returns the first instance, which keeps the first context.
	 */
	public static XQdDeviceInfo getInstance( Context context ) {
		
		if ( instance != null ) {
			Log.e(TAG, "QdDeviceInfo has been initialized!");
		} else {
			instance = new XQdDeviceInfo( context );
		}
		return instance;
	}
	
	/**
	 * Builds a new map on each call; client_uuid may read or write preferences through
	 * getDeviceId, and mac_addr queries Wi-Fi and then the network interfaces.
	 */
	public Map<String ,String> getDeviceInfo() {
		Map<String,String> reg = new HashMap<String,String>();
		reg.put("device_type", getDevType());
		reg.put("system_version", getSystemVersion());
		reg.put("network_type", getNetworkType());
		reg.put("imei", getIMEI());
		reg.put("serialnumber", getSerialNumber());
		reg.put("client_uuid", getDeviceId());
		reg.put("mac_addr", getLocalMacAddress());
		return reg;
	}
	
	/**
	 * Prefers the MAC reported by WifiInfo, but treats null, empty and the listed all-zero or
	 * placeholder forms as unusable and then falls back to the interface scan; Mac starts as
	 * "default" and is only replaced by non-empty text, so the result is never empty.
	 */
	public String getLocalMacAddress(){
		String Mac = "default";
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo info = wifi.getConnectionInfo();  
		Log.e("TESTMAC","mac:"+info.getMacAddress());
		if(info.getMacAddress()!=null&&!info.getMacAddress().equals("")&&!info.getMacAddress().equals("02:00:00:00:00:00")&&!info.getMacAddress().equals("00:00:00:00:00:00")&&!info.getMacAddress().equals(":::::")){
			Mac = info.getMacAddress();
		}else{
			if(getMACAddress()!=null&&!getMACAddress().equals("")){
				Mac = getMACAddress();
			}			
		}
		return Mac;  
	}
	
	/**
	 * Walks the interfaces in the order the system lists them and keeps the first non-empty
	 * hardware address; interfaces without one are skipped, and an exception ends the scan with
	 * the last value found, or "default" if none.
	 */
	public static String getMACAddress() {  
        String macaddress = "default";
        try {  
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());  
            for (NetworkInterface intf : interfaces) {  
                byte[] mac = intf.getHardwareAddress();  
                if (mac == null) {  
                    continue;  
                }  
                StringBuilder buf = new StringBuilder();  
                for (int idx = 0; idx < mac.length; idx++) {  
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x00 0x1A
                    // 0xFF give "00:1A:FF:" before the trailing colon is removed.
                    buf.append(String.format("%02X:", mac[idx]));  
                }  
                if (buf.length() > 0) {  
                    buf.deleteCharAt(buf.length() - 1);  
                }  
                macaddress = buf.toString();
                Log.e("getMACAddress",macaddress);
                // A zero-length address yields an empty string, so the loop goes on to the next
                // interface.
                if(!macaddress.equals("")){
              	  break;
                }
            }  
        } catch (Exception e) {  
        }  
        return macaddress;  
    }  
	//获取系统版本
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE==null||android.os.Build.VERSION.RELEASE.equals("")?"default":android.os.Build.VERSION.RELEASE;
	}
	//设备型号
	public static String getDevType() {
		return android.os.Build.MODEL==null||android.os.Build.MODEL.equals("")?"default":android.os.Build.MODEL;
	}
	//设备序列号
	public static String getSerialNumber(){
		String serialnumber = null;
	    try {
	        // SystemProperties is reached through reflection, with "unknown" passed as the
	        // fallback for an unset ro.serialno; "default" comes only when the reflective call
	        // fails and serialnumber stays null.
	        Class<?> c = Class.forName("android.os.SystemProperties");
	        Method get = c.getMethod("get", String.class, String.class);
	        serialnumber = (String) (get.invoke(c, "ro.serialno", "unknown" ));
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return serialnumber==null?"default":serialnumber;
	}
	  //读属性
    public static String readPreferences(Context context, String item) {
    	// Mode 0 is a private preferences file named "PermissionDialog"; a missing item reads as
    	// an empty string, which getDeviceId treats as not cached yet.
    	SharedPreferences sharedPre =  context.getApplicationContext().getSharedPreferences("PermissionDialog",0);		
   	 	String getInfo = sharedPre.getString(item, "");
   	 	return getInfo;
    }
    //写属性
    public static void writePreferences(Context context, String item, String value) {
    	SharedPreferences sharedPre =  context.getApplicationContext().getSharedPreferences("PermissionDialog",0);		
   	 	SharedPreferences.Editor editor=sharedPre.edit();
   	 	editor.putString(item, value);
   	 	// commit writes synchronously, so the value is readable by the next readPreferences call;
   	 	// its boolean result is not checked.
   	 	editor.commit();
    }
    public String getIMEI(){
    	// No device query is made; every call returns this fixed text.
    	String imei = "default-geogle do not allow";
		return imei;
	}
	
	//deviceid(UUID)
	public String getDeviceId() { 
		// A non-empty cached value is returned as is; only an empty read goes on to compute a new
		// id.
		String _deviceid = XQdDeviceInfo.readPreferences(mContext, "deviceid");
		if(_deviceid!=null&&!_deviceid.equals("")){
			Log.d("Permissions", "oss get deviceid : "+_deviceid);
		}else{
			Log.e("Permissions", "oss read deviceid but get a null value");
			String DeviceId = "default";
			
			int ret = PackageManager.PERMISSION_GRANTED;
			// Before API 23 the permission is taken as granted at install time, so ret stays granted.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				ret = mContext.checkSelfPermission("android.permission.READ_PHONE_STATE"); //0-granted,-1-denied
				Log.d("Permissions", "Check READ_PHONE_STATE result: "+ret);
				if(ret != PackageManager.PERMISSION_GRANTED) {
					Log.e("Permissions", "READ_PHONE_STATE is negative, oss will return with \"PermissionDenied\"");
				}
			}
			// A denial returns "PermissionDenied" without storing it, so a later call checks the
			// permission again.
			if(ret == PackageManager.PERMISSION_GRANTED) {
				try {
					final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					final String tmDevice, tmSerial, androidId;
					UUID deviceUuid;
					// Concatenating with "" turns a null result into the text "null", so hashCode
					// below never sees null.
					tmDevice = ""+tm.getDeviceId();
					tmSerial = ""+tm.getSimSerialNumber();
					androidId = ""+ Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					// The high 64 bits come from the Android ID hash and the low 64 from the
					// device-id hash shifted into the upper half combined with the SIM serial
					// hash, so the same three inputs always give the same id.
					deviceUuid = new UUID(androidId.hashCode(),((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
					if(deviceUuid.toString()!=null&&!deviceUuid.toString().equals("")){
						// Storing the id means later calls take the cached path above.
						XQdDeviceInfo.writePreferences(mContext, "deviceid", deviceUuid.toString());
						_deviceid = deviceUuid.toString();
					}else{
						XQdDeviceInfo.writePreferences(mContext, "deviceid", "default");
						_deviceid = DeviceId;
					}
				} catch (Exception ex) {
					Log.e("Permissions", "get deviceid error");
					// Failures are returned as "ErrorCatched" and not stored, so the id is
					// computed again on the next call.
					_deviceid = "ErrorCatched";
				}
			} else {
				_deviceid = "PermissionDenied";
			}
		}
		return _deviceid;
	}
	
    //网络类型	
    public String getNetworkType() {
		// Maps the active connection to "wifi", "2g", "3g", "4g", "3G" or the raw subtype name; no
		// active network, or a type other than Wi-Fi or mobile, leaves "default".
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
    	String network = "default";
        NetworkInfo info = cm.getActiveNetworkInfo();   
        if (info == null) {   
           network =  "default";   
        } else {   
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {   
               network = "wifi";   
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {   
               int subType = info.getSubtype();   
               if (subType == TelephonyManager.NETWORK_TYPE_CDMA   
                     || subType == TelephonyManager.NETWORK_TYPE_GPRS   
                     || subType == TelephonyManager.NETWORK_TYPE_EDGE   
                     || subType == TelephonyManager.NETWORK_TYPE_1xRTT   
                     || subType == TelephonyManager.NETWORK_TYPE_IDEN) {   
                  network = "2g"; 
               } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS   
                     || subType == TelephonyManager.NETWORK_TYPE_HSDPA   
                     || subType == TelephonyManager.NETWORK_TYPE_HSUPA   
                     || subType == TelephonyManager.NETWORK_TYPE_HSPA   
                     || subType == TelephonyManager.NETWORK_TYPE_EVDO_0   
                     || subType == TelephonyManager.NETWORK_TYPE_EVDO_B   
                     || subType == TelephonyManager.NETWORK_TYPE_EVDO_A    
                     || subType == TelephonyManager.NETWORK_TYPE_EHRPD   
                     || subType == TelephonyManager.NETWORK_TYPE_HSPAP) {   
                  network = "3g";   
               } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {   
                  network = "4g";   
               } else {   
                  // For a mobile subtype not listed above the subtype name decides: "TD-SCDMA",
                  // "WCDMA" or "CDMA2000" in any letter case give uppercase "3G", and any other
                  // name is returned unchanged.
                  String _strSubTypeName = info.getSubtypeName();   
                  if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")   
                        || _strSubTypeName.equalsIgnoreCase("WCDMA")   
                        || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {   
                     network = "3G";   
                  } else {   
                     network = _strSubTypeName;   
                  }   
               } 
            }
        } 
        // An empty subtype name is replaced by "default" here.
        if (network.equals("")||network == null) { 
        	network = "default";   
         } 
        return network;
    }
    
    //check permission
    public boolean checkPermissions(String permission){
    	PackageManager packageManager = mContext.getPackageManager();
        // Checks whether this app's own package holds the permission; getOperatorName and getTel
        // use it before touching TelephonyManager.
        return packageManager.checkPermission(permission,mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
    
    //运营商名称
    public String getOperatorName(){
    	// Without READ_PHONE_STATE, and for a null or empty SIM operator name, the result is
    	// "default".
    	if(checkPermissions("android.permission.READ_PHONE_STATE")){
    		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
    		String simOperatorName = tm.getSimOperatorName();
    		if(simOperatorName!=null){
    			if(simOperatorName.equals("")){
    				simOperatorName = "default";
    			}
    		}else{
    			simOperatorName = "default";
    		}
    		return simOperatorName;
    	}else{
    		return "default";
    	}
    }
    
    //手机分辨率
    public String getPhoneResolution(){
    	WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
    	DisplayMetrics displaysMetrics = new DisplayMetrics();
    	manager.getDefaultDisplay().getMetrics(displaysMetrics);
		// Width and height in pixels joined by "*", for example "1080*1920".
		return new StringBuilder().append(displaysMetrics.widthPixels).append("*").append(displaysMetrics.heightPixels).toString();
    }
    
    //androidid
    public String getAndroidId(){
    	// Only null is replaced by "default"; an empty ID is returned as is.
    	String androidid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    	if(androidid==null){
    		androidid = "default";
    	}
    	return androidid;
    }
    
    //phone(this may be need sim card)
    public String getTel(){
    	if(checkPermissions("android.permission.READ_PHONE_STATE")){
    		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);     
    		// The number is passed through exactly as TelephonyManager gives it, with no "default"
    		// substitution, so callers may see null or an empty string.
    		String tel = telephonyManager.getLine1Number(); 
    		return tel;
    	}else{
    		return "default";
    	}
    }
	
	/**
	 * Joins model, manufacturer and brand with "|", each replaced by "default" when null or empty,
	 * so an empty MODEL makes the result start with "default|".
	 */
	public static String getDevTypeEx(){  
        
        String model = "default" ;  
        String manu = "default" ;  
        String brand = "default" ;  
        
        if(android.os.Build.MODEL!=null&&!android.os.Build.MODEL.equals("")){
        	model = android.os.Build.MODEL;
        }
        if(android.os.Build.MANUFACTURER!=null&&!android.os.Build.MANUFACTURER.equals("")){
        	manu = android.os.Build.MANUFACTURER;
        }
        if(android.os.Build.BRAND!=null&&!android.os.Build.BRAND.equals("")){
        	brand = android.os.Build.BRAND;
        }
        return new StringBuilder().append(model).append("|").append(manu).append("|").append(brand).toString();  
    }
}
