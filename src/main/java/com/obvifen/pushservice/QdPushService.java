package com.obvifen.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Local push: keeps the notifications scheduled through its binder and pops each one when it is
 * due, again every period when it has one. The subclass shows it (popNotificationNow).
 */
public abstract class QdPushService extends Service {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SparseArray<Runnable> mScheduled = new SparseArray<Runnable>();
	private final PushBinder mBinder = new PushBinder();

	protected abstract void popNotificationNow(int notificationId, String notificationTitle, String message);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is restarted after being killed, but scheduled pops live only in memory and
		// are lost.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Pending pops are dropped, so none run after the service is gone.
		mBinder.unscheduleAllNotifications();
		super.onDestroy();
	}

	/** What NotificationHelper calls on the bound service. */
	public class PushBinder extends Binder {

		/** A notification with the same id is replaced. A period of 0 or less shows it once. */
		public void scheduleNotification(final int id, int delayMinutes, final String title,
				final String content, final int periodMinutes) {
			// Removing the old runnable first keeps one runnable per id. An unremoved one would
			// keep firing with no handle left to stop it.
			unscheduleNotification(id);
			Runnable pop = new Runnable() {
				@Override
				public void run() {
					popNotificationNow(id, title, content);
					if (periodMinutes > 0) {
						// The pop reposts itself and stays in mScheduled, so unscheduling still
						// stops it. 30 minutes is 1,800,000 ms.
						mHandler.postDelayed(this, periodMinutes * 60000L);
					} else {
						mScheduled.remove(id);
					}
				}
			};
			mScheduled.put(id, pop);
			// Minutes are turned into a long of ms, so large values do not overflow int. A delay
			// of 0 or less pops at once.
			mHandler.postDelayed(pop, delayMinutes * 60000L);
		}

		public void unscheduleNotification(int id) {
			Runnable pop = mScheduled.get(id);
			if (pop != null) {
				mHandler.removeCallbacks(pop);
				mScheduled.remove(id);
			}
		}

		public void unscheduleAllNotifications() {
			for (int i = 0; i < mScheduled.size(); i++) {
				mHandler.removeCallbacks(mScheduled.valueAt(i));
			}
			mScheduled.clear();
		}
	}
}
