package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered by X3DGameActivity for ACTION_BATTERY_CHANGED; keeps the battery level for
 * GetBatteryLevel.
 */
public class BatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The level is on the battery's EXTRA_SCALE and is not converted. A missing extra gives 0.
		Unity3DHelper.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
	}
}
