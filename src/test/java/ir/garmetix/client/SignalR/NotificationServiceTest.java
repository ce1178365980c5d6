/*
 * Follows the hub chain: the repeating alarm App sets, the job that the alarm's firing enqueues
 * for NotificationService, and the notifications and connection state that the service's SignalR
 * hub connection produces. Notifications are queued on the server as JSON before the service
 * starts; the started helper builds a service and runs its work, and the settled helper polls a
 * connection's state. Every wait polls through Screens.settle, because hub traffic runs on other
 * threads and the results are posted to the main looper.
 */
package ir.garmetix.client.SignalR;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub chain: the alarm App starts, the service it enqueues, and the notifications that the
 * service's hub connection shows.
 */
public class NotificationServiceTest extends AppTest {

    @Test
    public void appAlarmEnqueuesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every fifteen minutes, and its PendingIntent carries request code 620.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
        assertEquals(620, shadowOf(alarm.operation).getRequestCode());

        // Firing the alarm sends its PendingIntent; after a short settle the job must be pending
        // under NotificationService.JOB_ID.
        alarms.fireAlarm(alarm);
        Screens.settle(200);
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(NotificationService.JOB_ID);
        assertNotNull(job);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void hubNotificationIsShownUnlessForTest() {
        // Two notifications are queued; the one with forTest true must never be shown.
        server.queueNotification(notification(2, true, "آزمایشی"));
        server.queueNotification(notification(1, false, "نیاز تازه"));

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleWork(new Intent(service, NotificationService.class));
        ShadowNotificationManager shown = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 150 rounds of 100 ms for the first notification to appear.
        for (int i = 0; i < 150 && shown.size() == 0; i++) Screens.settle(100);

        assertEquals(1, shown.size());
        // The notification is filed under the id from its payload.
        Notification notification = shown.getNotification(1);
        assertEquals("نیاز تازه", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("http://127.0.0.1:7080/site/problemdetails;problemid=1001",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        // Masking both flags checks that auto-cancel is set and ongoing is not, matching the
        // payload's cancelable true.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
    }

    @Test
    public void aNewOnlineReportOrANewWorkReplacesTheHubConnection() {
        NotificationService first = started();
        HubConnection firstHub = first.hubConnection;
        // Reporting connectivity replaces hubConnection: the old connection must end up
        // disconnected and the new one connected.
        first.onInternetConnectivityChanged(true);
        assertEquals(HubConnectionState.DISCONNECTED, settled(firstHub, HubConnectionState.DISCONNECTED));
        assertEquals(HubConnectionState.CONNECTED, settled(first.hubConnection, HubConnectionState.CONNECTED));

        // Starting a second service disconnects the first service's current connection, which is
        // already the replacement made above.
        NotificationService second = started();
        assertEquals(HubConnectionState.DISCONNECTED, settled(first.hubConnection, HubConnectionState.DISCONNECTED));
        assertEquals(HubConnectionState.CONNECTED, settled(second.hubConnection, HubConnectionState.CONNECTED));
    }

    /** A service as the alarm's work starts it; its hub connection is opened once it hears it is online. */
    private static NotificationService started() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleWork(new Intent(service, NotificationService.class));
        // The short settle lets the connectivity report arrive, which the connection needs before
        // it opens.
        Screens.settle(300);
        return service;
    }

    /** The hub connection's state, once it is the given one or after five seconds. */
    private static HubConnectionState settled(HubConnection hub, HubConnectionState state) {
        // Polls for about five seconds and returns the state either way, so that on a timeout the
        // assertion shows the state actually reached.
        for (int i = 0; i < 50 && hub.getConnectionState() != state; i++) Screens.settle(100);
        return hub.getConnectionState();
    }

    private static JsonObject notification(int id, boolean forTest, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("forTest", forTest);
        n.addProperty("title", title);
        n.addProperty("text", "متن " + title);
        n.addProperty("cancelable", true);
        n.addProperty("contentAction", "http://127.0.0.1:7080/site/problemdetails;problemid=1001");
        return n;
    }
}
