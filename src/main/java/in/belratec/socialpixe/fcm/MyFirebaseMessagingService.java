/*
 * Receives Firebase messages and turns any that carry a notification payload into a local
 * notification whose tap opens SplashActivity. Messages without that payload only have their
 * sender logged. The system posts one notification at a time under a fixed id, so each new message
 * replaces the one already shown.
 */
package in.belratec.socialpixe.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import in.belratec.socialpixe.R;
import in.belratec.socialpixe.SplashActivity;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, activities above it are closed instead of a
        // second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is fixed, and FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);

        // The title is fixed text. Only the body comes from the message, and the notification
        // dismisses itself when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.camera_placeholder)
                .setContentTitle("Firebase Push Notification")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is reused for every message, so the newest notification replaces the previous one.
        manager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        if (message != null) {
            Log.d("MessagingService", "From: " + message.getFrom());

            if (message.getNotification() != null) {
                Log.d("MessagingService", "Notification Message Body: " + message.getNotification().getBody());
                showNotification(message.getNotification().getBody());
            }
        }
    }

}
