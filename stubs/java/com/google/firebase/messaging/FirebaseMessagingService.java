// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: a plain Service;
// a test delivers a push by calling onMessageReceived(new RemoteMessage(title, body)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
