/*
 * Supplies hub method names: Subscribe and UnSubscribe in NotificationService send to the method
 * named by getTitle.
 */
package ir.garmetix.client.SignalR;

public enum SubscriptionTypes {
    SUBSCRIBE("Subscribe"),
    SUBSCRIBE_ADMIN("SubscribeAdmin"),
    UN_SUBSCRIBE("UnSubscribe"),
    UN_SUBSCRIBE_ADMIN("UnSubscribeAdmin");

    SubscriptionTypes(String title) {
        this.title = title;
    }

    String title;

    public String getTitle() {
        return title;
    }
}
