/*
 * Maps each kind of change to the lowercase text returned by getTitle.
 */
package ir.garmetix.client.SignalR;

public enum ModificationTypes {
    UPDATE("update"),
    CREATE("create"),
    DELETE("delete");

    ModificationTypes(String title){
        this.title = title;
    }

    String title;

    public String getTitle() {
        return title;
    }}
