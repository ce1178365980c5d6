/*
 * Carries a message to and from the hub. Constructors store the enum titles as type and subType,
 * and incoming notify messages are read through payload.
 */
package ir.garmetix.client.SignalR;

public class SignalRMessage {
    public SignalRMessage(NotificationTypes type) {
        this.type = type.getTitle();
    }

    public SignalRMessage(NotificationTypes type, NotificationSubTypes subType) {
        this.type = type.getTitle();
        this.subType = subType.getTitle();
    }

    public SignalRMessage(NotificationTypes type, NotificationSubTypes subType, int taskId) {
        this.type = type.getTitle();
        this.subType = subType.getTitle();
        id = taskId;
    }

    String type;
    String subType;
    Integer id;
    String modificationType;
    Object payload;
}
