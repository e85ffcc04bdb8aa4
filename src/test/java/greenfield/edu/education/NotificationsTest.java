/*
 * Checks the app's handling of notifications through Robolectric's NotificationManager shadow.
 * push creates PushNotification as a service and hands it a RemoteMessage built from a Bundle;
 * keys starting with "gcm.notification." are what marks the notification part of a message, so a
 * bundle without them carries data only. The other tests log in as asha, then check the messaging
 * token stored for that user and the notification posted when a download-complete broadcast
 * arrives.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import greenfield.edu.education.library.PushNotification;

/** Pushes shown as notifications, the device token sent at login, and the download-complete notification. */
public class NotificationsTest extends SchoolTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void push(Bundle data) {
        // setupService runs the service's onCreate before the message is delivered.
        PushNotification service = Robolectric.setupService(PushNotification.class);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aPushWithANotificationIsShownAndOpensTheApp() {
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", "Holiday");
        data.putString("gcm.notification.body", "School is closed on Monday");
        push(data);
        android.app.Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("notification_channel", shown.getChannelId());
        // The notification uses a custom content view, so it is inflated to read its title and
        // message views.
        View shade = shown.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Holiday", text(shade, R.id.title));
        assertEquals("School is closed on Monday", text(shade, R.id.message));
        // The saved intent inside the PendingIntent shows that tapping the notification opens
        // MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutANotificationShowsNothing() {
        Bundle data = new Bundle();
        data.putString("fee", "due");
        push(data);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void theDeviceTokenReachesTheSchoolAtLogin() throws Exception {
        dashboard("Student", "asha", "asha123", Dashboard.class);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token the Firebase instance reports must be stored as FcmId on asha's user row,
        // written during the login.
        assertEquals(token, service.rows("users", "Username", "asha").get(0).getString("FcmId"));
    }

    @Test
    public void aCompletedDownloadIsNotified() {
        Dashboard home = dashboard("Student", "asha", "asha123", Dashboard.class);
        // The download id 7 is arbitrary; the broadcast is sent through the dashboard, and the
        // looper is idled so any registered receiver runs.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is looked up by the id 455 under which it is expected.
        android.app.Notification done = shadowOf(notifications()).getNotification(455);
        assertEquals("All Download completed", shadowOf(done).getContentText());
    }
}
