package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

/**
 * The device id kept for the game under "deviceId" in the preferences named after the package,
 * the value Unity3DHelper.getDeviceId prefers.
 */
public class DeviceHelper {
	private static final String KEY = "deviceId";

	private static SharedPreferences preferences() {
		// UnityPlayer.currentActivity must be set, or this throws NullPointerException.
		Context context = UnityPlayer.currentActivity;
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	// 系统的 deviceid, or "" when none is stored yet
	public static String getDeviceid() {
		return preferences().getString(KEY, "");
	}

	public static void updateDeviceid(String deviceId) {
		// commit() writes synchronously, so the id is stored before this returns.
		preferences().edit().putString(KEY, deviceId).commit();
	}
}
