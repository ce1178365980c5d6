/*
 * Maps each notification subtype to the text that SignalRMessage stores in its subType field.
 */
package ir.garmetix.client.SignalR;

public enum NotificationSubTypes {
    PROBLEM("problem"),
    MIGHTY_SERVE("mightyServe"),
    PRO_MI_SERVE("proMiServe"),
    HOME_PAGE_PROBLEM("homePageProblem");

    NotificationSubTypes(String title) {
        this.title = title;
    }

    String title;

    public String getTitle() {
        return title;
    }
}
