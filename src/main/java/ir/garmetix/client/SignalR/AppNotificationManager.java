package ir.garmetix.client.SignalR;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.R;

/**
 * Shows the notifications that arrive from the SignalR hub and from push messages.
 */
public class AppNotificationManager {
    private static final String CHANNEL_ID = "garmetix_notifications";

    private Context mContext;
    private NotificationManager mNotificationManager;

    public AppNotificationManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows the model under its id, so a later model with the same id replaces it. Tapping it opens
     * NewMainActivity with contentAction as the deep link that NewMainActivity parses. Without a
     * contentAction the tap only opens NewMainActivity.
     */
    public void showNotification(NotificationModel model) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(mContext, NewMainActivity.class);
        if (model.contentAction != null && !model.contentAction.equals("")) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(model.contentAction));
        }
        // NewMainActivity reads the link only in onCreate, so the tap starts it in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, model.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(model.title)
                .setContentText(model.text)
                .setContentIntent(pendingIntent)
                // A cancelable model goes away when it is tapped.
                .setAutoCancel(model.cancelable);
        if (model.bigText != null && !model.bigText.equals(""))
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(model.bigText));

        mNotificationManager.notify(model.id, builder.build());
    }
}
