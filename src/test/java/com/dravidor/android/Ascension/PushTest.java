/*
 * Delivers push messages as broadcasts and checks that the GCM and Amazon Device Messaging handler
 * services post a notification titled "Ascension". Its content intent must open PlaydekActivity
 * with the game and user IDs as ints. deliver drives the path: broadcast, idle the main looper so
 * the receiver runs, take the service it started, then run that service's handleIntent. Other
 * tests cover a message without text, a later push replacing an earlier notification, and ADM
 * registration reaching AmazonStoreServices.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Shadow of the app's notification manager, read after each delivery to see what was posted.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));

    private static Intent message(String action, String text) {
        // game and user are sent as the strings "7" and "3", and assertNotificationOpensGame
        // expects the ints 7 and 3, so the handlers convert them.
        return new Intent(action).putExtra("text", text).putExtra("game", "7").putExtra("user", "3");
    }

    /** The push service broadcasts the message; the app's receiver hands it to its service, which runs it. */
    private static void deliver(Intent push, Class<? extends IntentService> service) {
        Host.app().sendBroadcast(push);
        // The receiver runs on the main looper, so the looper must be idled before the started
        // service can be read.
        shadowOf(Host.app().getMainLooper()).idle();
        Intent started = shadowOf(Host.app()).getNextStartedService();
        // Runs the handler service in place on the intent the receiver started it with.
        Robolectric.buildIntentService(service, started).create().handleIntent();
    }

    private void assertNotificationOpensGame(Notification notification) {
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlaydekActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("game", 0));
        assertEquals(3, opened.getIntExtra("user", 0));
        assertEquals("Ascension", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void gcmPushShowsNotificationThatOpensTheGame() {
        deliver(message("com.google.android.c2dm.intent.RECEIVE", "Your turn"), GcmIntentService.class);

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your turn", shadowOf(notification).getContentText().toString());
        assertNotificationOpensGame(notification);
        // After handling, the most recent wake lock is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void gcmPushWithoutTextShowsNothingAndReleasesTheWakeLock() {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("game", "7"), GcmIntentService.class);

        // Without text, nothing is posted at all, yet the wake lock is still released.
        assertEquals(0, notifications.size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void admPushShowsNotificationThatOpensTheGame() {
        deliver(message(ADMMessageHandlerBase.ACTION_RECEIVE, "Your turn"), AmazonADMMessageHandler.class);

        assertNotificationOpensGame(notifications.getAllNotifications().get(0));
    }

    @Test
    public void eachPushOpensItsOwnGame() {
        deliver(message("com.google.android.c2dm.intent.RECEIVE", "Your turn"), GcmIntentService.class);
        deliver(message(ADMMessageHandlerBase.ACTION_RECEIVE, "Your turn").putExtra("game", "8"), AmazonADMMessageHandler.class);
        // getNotification(1) reads the notification posted with id 1. It holds game 8 after the
        // ADM push and game 9 after the next GCM push, so later pushes replace it.
        assertEquals(8, shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getIntExtra("game", 0));

        deliver(message("com.google.android.c2dm.intent.RECEIVE", "Your turn").putExtra("game", "9"), GcmIntentService.class);
        assertEquals(9, shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getIntExtra("game", 0));
    }

    @Test
    public void admRegistrationReachesStoreServicesAndUnregistrationResetsIt() {
        AmazonStoreServices services = new AmazonStoreServices();
        // The handler below is built apart from this instance, yet getRegID sees what the handler
        // received, so the registration is passed on through state the handler does not own.
        services.Initialize(Robolectric.buildActivity(PlaydekActivity.class).create().get());
        Intent registration = new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION);

        Robolectric.buildIntentService(AmazonADMMessageHandler.class,
                new Intent(registration).putExtra("registration_id", "adm-1")).create().handleIntent();
        assertEquals("adm-1", services.getRegID());

        Robolectric.buildIntentService(AmazonADMMessageHandler.class,
                new Intent(registration).putExtra("unregistered", "adm-1")).create().handleIntent();
        // After unregistration, getRegID gives the literal "unregistered" rather than the old ID.
        assertEquals("unregistered", services.getRegID());
    }
}
