/*
 * Checks push handling by MyFirebaseMessagingService and App: the topic subscription made at
 * start, and a data message turned into a notification whose tap leads through NewMainActivity to
 * NewProblemDetails. The message helper builds the data map from the app's own
 * notificationVersion, an id, a forTest flag, a title, a text and a deep link.
 */
package ir.garmetix.client.SignalR;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: the topic App subscribes to, a data message shown as a notification, and the tap
 * on it that opens its deep link.
 */
public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void appSubscribesToTheDefaultTopic() {
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("default"));
    }

    @Test
    public void pushMessageIsShownAndItsTapOpensTheLink() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("4", "true"));
        // The message with forTest "true" is not shown, so the manager ends up with the single
        // notification filed under the data id 5.
        service.onMessageReceived(message("5", "false"));

        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, shown.size());
        // The ongoing flag is clear, so the user can dismiss the notification.
        assertEquals(0, shown.getNotification(5).flags & Notification.FLAG_ONGOING_EVENT);

        // Sending the content intent stands in for the tap; it must start NewMainActivity, which
        // is then built with that same intent.
        shown.getNotification(5).contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), open.getComponent().getClassName());
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, open).setup().get();
        Screens.settle();
        Intent details = shadowOf(main).getNextStartedActivity();
        // NewMainActivity follows the link and opens the details screen, with the problemid 1001
        // from the link passed as the long extra problemId.
        assertEquals(NewProblemDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("problemId", 0));
    }

    private static RemoteMessage message(String id, String forTest) {
        Map<String, String> data = new HashMap<>();
        data.put("notificationVersion", App.notificationVersion);
        data.put("id", id);
        data.put("forTest", forTest);
        data.put("title", "نیاز تازه");
        data.put("text", "یخچال برای خانواده پنج نفره");
        data.put("contentAction", "http://127.0.0.1:7080/site/problemdetails;problemid=1001");
        return new RemoteMessage("/topics/default", data);
    }
}
