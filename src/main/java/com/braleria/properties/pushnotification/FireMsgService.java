/*
 * Turns each incoming Firebase push message into a system notification that opens the
 * notifications screen. The body is kept in the message field, passed to the launch intent as the
 * Messages extra, and shown as both the short and the expanded text.
 */
package com.braleria.properties.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.NotificationsActivity;

import java.util.Objects;

@SuppressWarnings("deprecation")
public class FireMsgService extends FirebaseMessagingService {

    String message = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Intent intent1;

        // requireNonNull throws when the message has no notification payload, so such messages end
        // here with an exception.
        message = Objects.requireNonNull(remoteMessage.getNotification()).getBody();

        intent1 = new Intent(FireMsgService.this,NotificationsActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and SINGLE_TOP reuses a
        // notifications screen already on top.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Marks the notification as opened from outside a logged-in session
        intent1.putExtra("login","no");
        intent1.putExtra("Messages",message);
        // The fixed request code 1410 with FLAG_UPDATE_CURRENT replaces the extras of the same
        // pending intent, and notify uses id 1410 too, so each new message replaces the previous
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(FireMsgService.this, 1410, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FireMsgService.this)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody()).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setSmallIcon(R.drawable.wasl_new_app_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.wasl_new_app_icon);
        }
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         mNotifyMgr.notify(1410, mBuilder.build());

    }
}
