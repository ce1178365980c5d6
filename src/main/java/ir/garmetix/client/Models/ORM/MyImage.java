package ir.garmetix.client.Models.ORM;

/**
 * An image as the server sends it: fileData holds the image bytes as Base64 text.
 */
public class MyImage {

    public String fileData;
    public String imageTitle;
}
