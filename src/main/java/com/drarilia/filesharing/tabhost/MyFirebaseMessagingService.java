/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification whose tap opens
 * MyPlayerActivity. onMessageReceived logs the sender and body, then on Android O and newer calls
 * notificationAndroido, which registers the "id_product" channel before posting, and on older
 * versions calls sendNotification, which adds the default notification sound. Both post a fixed
 * title and text under notification id 0, so each new message replaces the one already shown.
 */
package com.drarilia.filesharing.tabhost;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.drarilia.filesharing.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // A data-only message has no notification block, and so no body.
        String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
        Log.d(TAG, "Notification Message Body: " + body);

        /**
         * Kiểm tra phiên bản android !!!
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from O on, and only this path creates one.
            notificationAndroido();
        }else{
            sendNotification(body);
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MyPlayerActivity.class);
        // If MyPlayerActivity is already in the task, CLEAR_TOP closes the activities above it and
        // hands it the intent instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once; both builders use request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Open video")
                .setContentText("Play video now (new)")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    public void notificationAndroido(){
        Intent intent = new Intent(this, MyPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // This channel id must match the one created below, or the notification is not posted on O
        // and newer.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "id_product")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle("Open video")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setNumber(1)
                .setColor(255)
                .setContentText("Play video now (new)")
                .setWhen(System.currentTimeMillis());
        // hiển thị thông báo
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every message; creating an id that already exists leaves the user's settings for
        // that channel in place.
        notificationManager.createNotificationChannel(new NotificationChannel("id_product", "Open video", NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.notify(0 /*ID*/, notificationBuilder.build());
    }
}
