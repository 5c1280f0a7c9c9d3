/*
 * Hands messages to MyFirebaseMessagingService as a start command and reads back everything the
 * notification manager holds. A message carrying a notification title and body posts exactly one
 * notification, whose text is the body and whose content intent opens MainActivity. A message with
 * only data keys posts none.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notificationMessagePostsNotificationThatOpensMain() {
        List<Notification> posted = receive(new Intent().putExtra("from", "sender")
                .putExtra("gcm.notification.title", "물때 알림").putExtra("gcm.notification.body", "오늘은 7물입니다"));
        assertEquals(1, posted.size());
        assertEquals("오늘은 7물입니다", shadowOf(posted.get(0)).getContentText());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        assertEquals(0, receive(new Intent().putExtra("from", "sender").putExtra("area", "158")).size());
    }

    private static List<Notification> receive(Intent message) {
        // The intent's extras form the incoming message: gcm.notification.* keys make a
        // notification payload, while "from" and other keys are plain message fields.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // settle(0) only idles the main looper once, so work the service posted there finishes
        // before the notifications are read.
        Screens.settle(0);
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
