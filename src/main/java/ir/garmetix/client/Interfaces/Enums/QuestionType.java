/*
 * Question kinds, each with a lowercase title string that getTitle returns.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum QuestionType {
    REQUIRED("required"),
    NON_REQUIRED("nonRequired");

    String title;
    QuestionType(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
