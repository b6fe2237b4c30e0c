package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the tap on a push notification and brings the game to the front.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to this app's own package when the game named no process.
		String pkg = NotificationHelper.sForegroundProcName != null
				? NotificationHelper.sForegroundProcName : context.getPackageName();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// A package with no launch activity gives null, and the tap does nothing.
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(launch);
		}
	}
}
