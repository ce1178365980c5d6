/*
 * Holds one notification's fields, filled either from a Firebase data map or by Gson from a hub
 * message payload, then passed to AppNotificationManager.
 */
package ir.garmetix.client.SignalR;

public class NotificationModel
{
    public int id;
    public boolean cancelable;
    public boolean forTest;
    public String title;
    public String text;
    public String version;
    public String bigText;
    public String largeIcon;
    public String bigPicture;
    public String contentAction;
    public String additionalData;
    public String notificationVersion;

   public int getId(){
        return id;
    }
}
