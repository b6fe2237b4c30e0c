/*
 * Shows push messages as system notifications by overriding popNotificationNow of QdPushService.
 * Each call builds an auto-cancelling notification with the app icon, the given title and text,
 * and the current time. A tap sends a broadcast to NotificationReceiver instead of opening an
 * activity.
 */
package com.obvifen.x3dgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.pushservice.QdPushService;
import com.obvifen.x3dgame.lib.NotificationReceiver;

/**
 * 推送服务管理类
 */
public class PushService extends QdPushService {

	private NotificationManager notificationManager;

	/**
	 * 立即弹出一条通知
	 */
	@Override
	protected void popNotificationNow(int notificationId,
			String notificationTitle, String message) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(PushService.this);
		builder.setSmallIcon(R.drawable.app_icon);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(message);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(0xffffffff); // 使用全部默认提醒
		builder.setAutoCancel(true);

		// 构建点击该通知后启动的广播
		Intent broadcastIntent = new Intent(this, NotificationReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and each call replaces
		// its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notificationManager.notify(1, notification);
	}

	

}
