/*
 * Holds the text shown on a shared image, with price, percent and counts all stored as strings.
 */
package ir.garmetix.client.Models.ORM;

public class ShareImageModel {
    public String title;
    public String description;
    public String remain;
    public String price;
    public String percent;
    public String totalUser;
    public String payed;
}
