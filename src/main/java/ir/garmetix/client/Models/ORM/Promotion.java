/*
 * Describes one promotion: id, image and its URL, creation date and filter strings.
 */
package ir.garmetix.client.Models.ORM;

public class Promotion {
    public int id;
    public String image;
    public String imageUrl;
    public String searchFilter;
    public String createDate;
    public String megaSearch;
}
