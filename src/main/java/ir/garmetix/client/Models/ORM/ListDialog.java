/*
 * One dialog list entry: an image id, a title and an item id.
 */
package ir.garmetix.client.Models.ORM;

public class ListDialog {
    public int imageId;
    public String title;
    public int id;

    public ListDialog(int imageId, String title,int id) {
        this.imageId = imageId;
        this.id = id;
        this.title = title;
    }
}
