/*
 * Event kinds, each holding a fixed human-readable title that getTitle returns. The title differs
 * from the constant name in spacing and case, so code that needs the text must call getTitle
 * rather than name().
 */
package ir.garmetix.client.Interfaces.Enums;

public enum CrashlyticsEventType {

    FILTER_PROBLEM("Filter Problem"),
    CAMPAIGN("Campaign"),
    PROMOTION("Promotion"),
    SUGGESTION_PROBLEM("Suggestion Problem"),
    QUICK_PAY("Quick Pay"),
    ADD_MIGHTY_SERVE("Add MightyServe"),
    POPULAR_GOLRIZON("popular Golrizon"),
    ONLINE_CHAT("Online Chat"),
    ABOUT_US("About Us"),
    FAQ("FAQ");

    String title;
    CrashlyticsEventType(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
