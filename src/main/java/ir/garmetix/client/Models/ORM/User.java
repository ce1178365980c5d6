/*
 * Holds a user's id, phone number, names, profile picture URL, branch id and activation count.
 */
package ir.garmetix.client.Models.ORM;

public class User {
    public String userId;
    public String phoneNumber;
    public String firstName;
    public String lastName;
    public String fullName;
    public String profilePicUrl;
    public int branchId;
    public int activateCount;
}
