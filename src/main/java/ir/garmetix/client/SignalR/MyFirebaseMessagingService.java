/*
 * Turns Firebase data messages into shown notifications. A message is read only when its data map
 * is non-empty and its notificationVersion equals App.notificationVersion. Its fields are then
 * copied into a NotificationModel, which AppNotificationManager shows unless the message is marked
 * for testing or names another app version.
 */
package ir.garmetix.client.SignalR;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.garmetix.client.App;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            NotificationModel notification = new NotificationModel();
            notification.notificationVersion = remoteMessage.getData().get("notificationVersion");

            // Messages without notificationVersion, or with a different one, are dropped and show
            // no notification.
            if (notification.notificationVersion != null
                    && notification.notificationVersion.equals(App.notificationVersion)) {

                notification.id = 0;
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric id, so
                // id stays 0; for example "abc" gives 0.
                try {
                    notification.id = Integer.valueOf(remoteMessage.getData().get("id"));
                } catch (NumberFormatException ignored) {
                }
                // forTest starts true, so a message lacking the forTest key is never shown;
                // Boolean.valueOf gives true only for "true", in any letter case.
                notification.forTest = true;
                if (remoteMessage.getData().get("forTest") != null)
                    notification.forTest = Boolean.valueOf(remoteMessage.getData().get("forTest"));
                notification.version = remoteMessage.getData().get("version");
                notification.title = remoteMessage.getData().get("title");
                notification.text = remoteMessage.getData().get("text");
                notification.bigText = remoteMessage.getData().get("bigText");
                notification.largeIcon = remoteMessage.getData().get("largeIcon");
                notification.bigPicture = remoteMessage.getData().get("bigPicture");
                notification.contentAction = remoteMessage.getData().get("contentAction");
                notification.additionalData = remoteMessage.getData().get("additionalData");

                // Only show when the notification targets no specific version or this one
                if (!notification.forTest) {
                    // A null or empty version shows the notification; any other value shows it
                    // only when it equals the fixed literal below.
                    if (notification.version != null && !notification.version.equals("")) {
                        if (notification.version.equals("2.0.8"))
                            new AppNotificationManager(App.getAppContext()).showNotification(notification);
                    } else
                        new AppNotificationManager(App.getAppContext()).showNotification(notification);
                }
            }
        }


    }
}
