/*
 * Turns incoming Firebase messages that carry a notification part into a local notification with a
 * custom layout. onMessageReceived passes the title and body to showNotification. showNotification
 * builds a tap action that opens MainActivity, applies the view from getCustomDesign, makes sure
 * the channel exists and posts the result.
 */
package greenfield.edu.education.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import greenfield.edu.education.MainActivity;
import greenfield.edu.education.R;

public class PushNotification extends FirebaseMessagingService
{


    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // Data-only messages have no notification part and are dropped here.
        if (message.getNotification() != null) {
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());
        }
    }
    private RemoteViews getCustomDesign(String title, String message)
    {
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.push_notification);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.logo);
        return remoteViews;
    }

    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // A fixed id means each new notification replaces the one still showing rather than
        // stacking.
        final int NOTIFICATION_ID = 0;
        final String NOTIFICATION_CHANNEL_ID = "notification_channel";

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // FLAG_ONE_SHOT lets this pending intent be sent only once; CLEAR_TOP above brings an
        // existing MainActivity forward and closes activities over it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.logo);
        builder.setAutoCancel(true);
        // The pattern starts with a delay: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1
        // s.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // custom notification layout
            builder = builder.setContent(getCustomDesign(title, message));
        } else {
            // for getting small presets of notifications
            builder = builder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.logo);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android O a notification posted to a channel that does not exist is not shown, so
        // the channel is created first; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "web_app", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());


    }


}
