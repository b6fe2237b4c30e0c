package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Runtime permissions for the lib helpers (location 1, camera 2, record 3).
 */
public class DeviceInfoHelper {
	// the request codes asked for here and not answered yet
	private static final Set<Integer> sAsked = new HashSet<Integer>();

	/**
	 * 0 when the permission is granted; otherwise asks for it with the given request code and
	 * returns -1, so the game's next call goes through once the user has agreed.
	 */
	public static int checkPermission(Context context, String permission, int requestCode) {
		// checkSelfPermission and requestPermissions need API 23.
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return 0;
		}
		// The code is remembered so the answer is claimed here rather than by PermissionCallback.
		sAsked.add(requestCode);
		((Activity) context).requestPermissions(new String[]{permission}, requestCode);
		// -1 means the permission was asked for, not refused.
		return -1;
	}

	/**
	 * Hands the answer to a request made by checkPermission to its helper; false for any other
	 * request, which then stays with PermissionCallback.
	 */
	public static boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
		// remove fails for codes never asked or already answered, so each answer is handled once.
		if (!sAsked.remove(requestCode)) {
			return false;
		}
		// An empty result, as from an interrupted request, counts as not granted.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// a granted record request (3) needs nothing more: the game's next startRecord goes through
			if (requestCode == LocationHelper.LOCATIONCODE) {
				LocationHelper.startUpdatingLocation();
			} else if (requestCode == ImagePickerHelper.CAMERACODE) {
				ImagePickerHelper.permissionCallback();
			}
		}
		return true;
	}
}
