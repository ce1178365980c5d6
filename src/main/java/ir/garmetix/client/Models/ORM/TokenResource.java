package ir.garmetix.client.Models.ORM;

/**
 * Describes a resource by id, name and title, tied to an application id.
 */
public class TokenResource {
    public int resourceId;

    public String resourceName;

    public String resourceTitle;

    public int applicationId;
}
