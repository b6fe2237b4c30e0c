/*
 * Handles the results of runtime permission requests, dispatching on the request code to a
 * single-permission or a chained batch handler. Only the first grant result is read, and an empty
 * result array is ignored. Grants are recorded through PermissionHelper.setPreferenceStatus; in
 * the batch chain write storage leads to read storage through checkPermissionsMute, and read
 * storage leads to camera through checkPermissions with a title and description. The Context
 * passed in must be an Activity, since denials call shouldShowRequestPermissionRationale on it.
 */
package com.obvifen.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvifen.x3dgame.lib.X3DResUtil;

public class PermissionCallback {
	private static final String TAG = "Permissions";

	//Single permission 
	public static final int CAMERA = 1;
	public static final int WRITE_EXTERNAL_STORAGE = 4;
	public static final int READ_EXTERNAL_STORAGE = 5;
	public static final int READ_PHONE_STATE = 6;

	//Batch Permission
	public static final int BATCH_CAMERA = 11;
	public static final int BATCH_WRITE_EXTERNAL_STORAGE = 14;
	public static final int BATCH_READ_EXTERNAL_STORAGE = 15;
	public static final int BATCH_PHONE_STATE = 16;
	
	public static void getPermissions(Context sContext, int requestCode, String[] permissions,
			int[] grantResults) {
		if (grantResults.length == 0) return;
		switch (requestCode) {
			case CAMERA:
				dealWithSingleCallback(sContext, Manifest.permission.CAMERA, grantResults[0]);
				break;
			case WRITE_EXTERNAL_STORAGE:
				dealWithSingleCallback(sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults[0]);
				break;
			case READ_EXTERNAL_STORAGE:
				dealWithSingleCallback(sContext, Manifest.permission.READ_EXTERNAL_STORAGE, grantResults[0]);
				break;
			case BATCH_CAMERA:
				dealWithBatchCallback(sContext, Manifest.permission.CAMERA, null, BATCH_CAMERA, 0, grantResults[0], false);
				break;
			case BATCH_WRITE_EXTERNAL_STORAGE:
				Log.e("piliangwritestr", "piliangwritestr");
				dealWithBatchCallback(sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, 
						BATCH_WRITE_EXTERNAL_STORAGE, BATCH_READ_EXTERNAL_STORAGE, grantResults[0], true);
				break;
			case BATCH_READ_EXTERNAL_STORAGE:
				dealWithBatchCallback(sContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, 
						BATCH_READ_EXTERNAL_STORAGE, BATCH_CAMERA, grantResults[0], false);
				break;
			default:
				break;
		}
	}
	
	private static void dealWithSingleCallback(Context sContext, String currentPermission, int resultCode) {
		// substring(8) drops the leading "android.", so "android.permission.CAMERA" becomes
		// "permission.CAMERA", the preference key and the prefix of string resource names such as
		// "permission.CAMERA.denied".
		String _currentPermission = currentPermission.substring(8);
		if(resultCode == PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, _currentPermission+" granted or granted once");
			PermissionHelper.setPreferenceStatus(sContext, _currentPermission, false);
		} else {
			// A denial for which a rationale may still be shown is left alone; only a denial
			// without one shows the denied message.
			if(((Activity) sContext).shouldShowRequestPermissionRationale(currentPermission)) {
			} else {
				Log.e(TAG, _currentPermission + " denied");
				PermissionHelper.permissionDenied(sContext, _currentPermission, sContext.getString(X3DResUtil.getStringId(sContext, _currentPermission + ".denied")), true);
			}
		}
	}
	
	private static void dealWithBatchCallback(Context sContext, String currentPermission, String nextPermission, int currentCode, int nextCode, int resultCode, boolean muteNextPermission) {
		String _currentPermission = currentPermission.substring(8);
		if(resultCode == PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, _currentPermission + " granted or granted once");
			PermissionHelper.setPreferenceStatus(sContext, _currentPermission, false);
		    // The length check guards substring(8); a null next permission, as for BATCH_CAMERA,
		    // ends the chain.
		    if(nextPermission!=null && nextPermission.length() >8){
		    	String _nextPermission = nextPermission.substring(8);
			    if (!muteNextPermission){
			    	PermissionHelper.checkPermissions(sContext, nextPermission, sContext.getString(X3DResUtil.getStringId(sContext, _nextPermission+".title")), 
					    		sContext.getString(X3DResUtil.getStringId(sContext, _nextPermission+".desc")), nextCode, _nextPermission);
			    } else {
			    	PermissionHelper.checkPermissionsMute(sContext, nextPermission, nextCode);
			    }
		    }
		} else {
			if(((Activity) sContext).shouldShowRequestPermissionRationale(currentPermission)) {
				// Asks again for the same permission under the same request code, using the
				// generic denied title and description.
				PermissionHelper.checkPermissions(sContext, currentPermission, sContext.getString(X3DResUtil.getStringId(sContext, "permission.denied.title")), 
						sContext.getString(X3DResUtil.getStringId(sContext, "permission.denied.desc")), currentCode, _currentPermission);
			} else {
				Log.e(TAG, _currentPermission + " denied");
				// Deal with have more than one permission or not
				showAlertDialog(sContext);
			}
		}
	}
	
	//为支持多个权限的情况，在获取不到权限的情况下，弹出对话框提示权限获取情况
	private static void showAlertDialog(Context context){
		String count = PermissionHelper.readPreferences(context, "count_items");
		Log.d(TAG, "count_items is "+count);
		// A stored count of "0" passes true to permissionDenied; any other value passes false.
		if(count.equals("0")){
			PermissionHelper.permissionDenied(context, "all_items", context.getString(X3DResUtil.getStringId(context, "permission.denied.alert")), true);
		} else{
			PermissionHelper.permissionDenied(context, "all_items", context.getString(X3DResUtil.getStringId(context, "permission.denied.alert")), false);
		}
	}
	
	public static int permissionMap(String permissionName) {
		// Gives the single-request code for camera and the two storage permissions, and -1 for any
		// other name, including READ_PHONE_STATE.
		return (Manifest.permission.CAMERA.equals(permissionName) ?
				CAMERA :
					(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName) ?
							WRITE_EXTERNAL_STORAGE :
								(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName) ?
										READ_EXTERNAL_STORAGE :
											-1)));
	}	
	
	
}
