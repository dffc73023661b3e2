/*
 * Builds RemoteMessages from raw Bundles and hands them straight to onMessageReceived. The shadow
 * NotificationManager records what is posted. A message with a notification part must post exactly
 * one notification, and a data-only message none.
 */
package in.belratec.socialpixe.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.belratec.socialpixe.R;
import in.belratec.socialpixe.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The application's NotificationManager, whose shadow collects every notification posted
     * during the test.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationMessagePutsUpItsBodyOpeningSplash() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/kiosks");
        // gcm.n.e set to "1" marks the bundle as holding a notification part, and gcm.n.body
        // becomes its body. With them, RemoteMessage.getNotification() is not null.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "The campaign has a new frame");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("The campaign has a new frame", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is camera_placeholder, and tapping the notification opens SplashActivity.
        assertEquals(R.drawable.camera_placeholder, notification.getSmallIcon().getResId());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePutsUpNone() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/kiosks");
        // With no gcm.n keys, campaign_id travels only as data, so there is no notification part
        // to show.
        bundle.putString("campaign_id", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
