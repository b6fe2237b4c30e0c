/*
 * Starts PushService when any broadcast this receiver is registered for arrives; the intent's
 * action and extras are not read.
 */
package com.obvifen.x3dgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 启动推送服务 PushService 的广播接收者
 */
public class PushRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startPushServiceIntent = new Intent(context, PushService.class);
		context.startService(startPushServiceIntent);
	}

}
