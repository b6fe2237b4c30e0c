package com.obvifen.x3dgame.lib;

import android.content.ComponentName;
import android.os.IBinder;

import com.obvifen.pushservice.QdPushService;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the push service (PushService): forwards scheduling to the bound service.
 * Calls made before the service is bound wait and are handed on once it is.
 */
public class NotificationHelper {
	private static QdPushService.PushBinder sService = null;
	private static final List<Runnable> sPending = new ArrayList<Runnable>();
	/** The process a tapped notification brings to the front (NotificationReceiver). */
	public static String sForegroundProcName = null;

	public static void setNotificationService(ComponentName name, IBinder service) {
		// The binder must be the push service's own PushBinder; any other binder fails this cast.
		sService = (QdPushService.PushBinder) service;
		readyForNotificationService();
	}

	public static void setForgroundProcName(String procName) {
		sForegroundProcName = procName;
	}

	public static void scheduleNotification(final int id, final int delayMinutes, final String title,
			final String content, final int periodMinutes) {
		call(new Runnable() {
			@Override
			public void run() {
				sService.scheduleNotification(id, delayMinutes, title, content, periodMinutes);
			}
		});
	}

	public static void unscheduleNotification(final int id) {
		call(new Runnable() {
			@Override
			public void run() {
				sService.unscheduleNotification(id);
			}
		});
	}

	public static void unscheduleAllNotifications() {
		call(new Runnable() {
			@Override
			public void run() {
				sService.unscheduleAllNotifications();
			}
		});
	}

	/** Hands the calls that waited for the service to it, once it is bound. */
	public static synchronized void readyForNotificationService() {
		if (sService != null) {
			// Runs under the class lock, so a call made while the queue drains waits until it is
			// done and keeps its place in the order.
			for (Runnable r : sPending) {
				r.run();
			}
			sPending.clear();
		}
	}

	public static void unbindService() {
		// After this, calls queue again until setNotificationService hands over a new binder.
		sService = null;
	}

	private static synchronized void call(Runnable r) {
		// Every call is queued first and run at once only if the service is bound, so calls keep
		// their order across the binding.
		sPending.add(r);
		readyForNotificationService();
	}
}
