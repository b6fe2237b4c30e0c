/*
 * Drives PushService through the game activity under Robolectric: the test binds a real service
 * instance into the shadow application, schedules and cancels notifications, then moves the main
 * looper's clock forward to see what the NotificationManager shows. The asserts only hold if the
 * delay and the repeat interval passed to scheduleNotification are minutes. A second test sends a
 * boot broadcast to the registration receiver and checks which service it starts.
 */
package com.obvifen.x3dgame;

import static com.obvifen.x3dgame.GameRule.app;
import static com.obvifen.x3dgame.GameRule.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obvifen.x3dgame.lib.NotificationReceiver;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** G6: local push notifications through PushService. */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void scheduledNotificationsPopWhenDueAndATapBringsTheGameBack() {
        PushService service = Robolectric.setupService(PushService.class);
        // Maps PushService's component to this instance's binder, so the game's bindService
        // connects to the service set up above.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PushService.class), service.onBind(new Intent()));
        MainActivity game = startGame().get();
        // Starting the game starts PushService, and that is the first service start recorded.
        assertEquals(PushService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is due after 5 minutes; the last argument 0 means it does not repeat.
        game.scheduleNotification(1, 5, "体力已满", "快回来冒险吧", 0);
        game.scheduleNotification(2, 5, "cancelled", "never shown", 0);
        // Cancelling id 2 before it is due leaves id 1 as the only notification that may appear.
        game.unscheduleNotification(2);
        // Four of the five minutes pass with nothing shown; the fifth minute makes id 1 due.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("体力已满", shadowOf(shown).getContentTitle());
        assertEquals("快回来冒险吧", shadowOf(shown).getContentText());

        nm.cancelAll();
        // Id 3 is due after 1 minute and repeats every 60; after 61 minutes both times have
        // passed, yet the assert expects exactly one listed notification.
        game.scheduleNotification(3, 1, "daily", "every hour", 60);
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // With every schedule removed and the shade cleared, two more hours must bring no repeat
        // of id 3.
        game.unscheduleAllNotifications();
        nm.cancelAll();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Drains every earlier started intent, so the next one read comes from the receiver.
        while (GameRule.nextStarted() != null) { }
        // A tap on a notification is played as the receiver's onReceive with an empty intent,
        // which must start PermissionsActivity.
        new NotificationReceiver().onReceive(app(), new Intent());
        Intent front = GameRule.nextStarted();
        assertEquals(PermissionsActivity.class.getName(), front.getComponent().getClassName());
    }

    @Test
    public void aBootBroadcastStartsTheService() {
        // A boot-completed broadcast alone is enough to start PushService.
        new PushRegistrationReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // The start intent carries no "Name" extra.
        assertNull(started.getStringExtra("Name"));
    }
}
