/*
 * Maps each notification type to the text that SignalRMessage stores as its type.
 */
package ir.garmetix.client.SignalR;

public enum NotificationTypes {
    MODIFY("modify"),
    DASHBOARD("dashboard"),
    NOTIF("notif");

    NotificationTypes(String title) {
        this.title = title;
    }

    String title;

    public String getTitle() {
        return title;
    }
}
