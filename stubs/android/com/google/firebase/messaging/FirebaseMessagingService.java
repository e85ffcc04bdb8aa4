// Stand-in for Firebase Cloud Messaging's service (firebase-messaging is not served and needs Google's servers):
// a plain Service; a push is delivered by calling onMessageReceived on it, as Firebase would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
