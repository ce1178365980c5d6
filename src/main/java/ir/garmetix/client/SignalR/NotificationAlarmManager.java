/*
 * Any broadcast it receives enqueues work for NotificationService under JOB_ID, which runs
 * onHandleWork and starts connectivity listening.
 */
package ir.garmetix.client.SignalR;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationAlarmManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.enqueueWork(context, new Intent(context, NotificationService.class));
    }
}
