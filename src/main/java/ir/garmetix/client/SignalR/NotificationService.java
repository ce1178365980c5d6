/*
 * Keeps a SignalR hub connection for notifications while the device is online. Each enqueued work
 * makes the handling instance the connectivity listener in place of the previous one. Every online
 * event then rebuilds the hub connection and subscribes to the notif type once it starts. Each
 * "notify" message is shown through AppNotificationManager. State is shared through static fields,
 * so only the most recent instance receives connectivity events.
 */
package ir.garmetix.client.SignalR;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.gson.Gson;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class NotificationService extends JobIntentService
        implements InternetConnectivityListener {

    /**
     * Set to false by onHandleWork and read through mustRun().
     */
    private static Boolean mustRun = true;
    public static final int JOB_ID = 1;
    /**
     * The instance whose listener is registered now; the next work's instance takes its place.
     */
    private static NotificationService listening;
    HubConnection hubConnection;
    private InternetAvailabilityChecker internetReceiver;
    private boolean isConnected;
    private AppNotificationManager mNotificationManager;
    private Handler mHandler;

    /**
     * All work shares JOB_ID, so it goes through one JobIntentService queue.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationService.class, JOB_ID, work);
    }

    /**
     * Work returns once the listener is registered; connecting happens later, in the connectivity
     * callbacks on this instance.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        System.out.println("-------------------------------------------------- onHandleWork");
        mustRun = false;
        internetReceiver = InternetAvailabilityChecker.init(getApplicationContext());
        // The previous work's instance stops listening and closes its hub connection.
        if (listening != null) {
            internetReceiver.removeInternetConnectivityChangeListener(listening);
            if (listening.hubConnection != null) listening.hubConnection.stop();
        }
        listening = this;
        internetReceiver.addInternetConnectivityListener(this);
        mHandler = new Handler(Looper.getMainLooper());
        mNotificationManager = new AppNotificationManager(this);
        System.out.println("--------------------------------------------------- On Create");
    }

    public static Boolean mustRun() {
        return mustRun;
    }

    // Checks the mobile (0) and then the wifi (1) network
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;
    }

    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        isConnected = connected;
        // A false report is rechecked against the mobile and wifi state, so a connect follows if
        // either source says online.
        if (!isConnected)
            isConnected = isNetworkOnline();
        System.out.println("-------------------------------------------------- onInternetConnectivityChanged");
        sync(isConnected);
    }

    /**
     * Offline events do nothing, and the current hub connection is left as it is.
     */
    private void sync(boolean isConnected) {
        System.out.println("-------------------------------------------------- " + isConnected);
        if (isConnected) {
            startService();
            System.out.println("-------------------------------------------------- Work");
        }
    }

    private void startService() {


        System.out.println("--------------------------------------------------- Start Service");
        try {
            // Each online event builds a new connection in place of the previous one, which is
            // stopped.
            if (hubConnection != null) hubConnection.stop();
            hubConnection = HubConnectionBuilder.create(NetworkBaseUrls.signalR_Url).build();

            // Each payload is turned into JSON and read back as a NotificationModel. Gson leaves
            // missing fields at their defaults, so forTest is false and the message is shown when
            // version is absent, empty or equal to the literal below.
            hubConnection.on("notify", message -> {
                System.out.println("Received dataaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                String jsonResult = new Gson().toJson(message.payload);
                NotificationModel notificationModel = new Gson().fromJson(jsonResult, NotificationModel.class);
                if (!notificationModel.forTest) {
                    if (notificationModel.version != null && !notificationModel.version.equals("")) {
                        if (notificationModel.version.equals("2.0.8"))
                            mNotificationManager.showNotification(notificationModel);
                    } else
                        mNotificationManager.showNotification(notificationModel);
                }
            }, SignalRMessage.class);

            // blockingAwait holds this thread until the start finishes. The subscription is sent
            // only after a successful start, and a failed start throws into the catch below.
            hubConnection.start()
                    .doOnComplete(() -> {
                        Subscribe(SubscriptionTypes.SUBSCRIBE, new SignalRMessage(NotificationTypes.NOTIF));
                    })
                    .doOnError(error -> System.out.println("-------------------------------------------------- " + error.toString()))
                    .blockingAwait();
        } catch (Exception ex) {
            System.out.println("Can't Connect to Hub...");
        }
    }


    /**
     * Sends the message to the hub method named by the type's title; does nothing before the first
     * connection is built.
     */
    public void Subscribe(SubscriptionTypes type, SignalRMessage message) {
        if (hubConnection != null) {
            hubConnection.send(type.getTitle(), message);
        }
    }

    /**
     * Sends the same way as Subscribe, using the given type's title as the hub method name.
     */
    public void UnSubscribe(SubscriptionTypes type, SignalRMessage message) {
        if (hubConnection != null) {
            hubConnection.send(type.getTitle(), message);
        }
    }
}
