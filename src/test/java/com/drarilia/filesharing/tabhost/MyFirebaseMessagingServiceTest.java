/*
 * Starts the messaging service through Robolectric with a push intent carrying "from" and either a
 * "body" or a "video" extra, then reads the notification manager. A delivered message must create
 * the "id_product" channel and post notification 0 titled "Open video". Its content intent, opened
 * as an activity, must give MyPlayerActivity. A message with only a data extra must post the same
 * title.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarilia.filesharing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void deliveredMessagePostsOpenVideoNotificationThatOpensThePlayer() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, MyFirebaseMessagingService.class).putExtra("from", "server").putExtra("body", "New video");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("id_product"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Open video", shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(open(tap) instanceof MyPlayerActivity);
    }

    @Test
    public void dataOnlyMessagePostsTheSameNotification() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, MyFirebaseMessagingService.class).putExtra("from", "server").putExtra("video", "v.mp4");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Open video", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle());
    }
}
