/*
 * Data holder for a user's id, names, phone number and optional gender id.
 */
package ir.garmetix.client.Models.ORM;

public class Mighty {

    public String userId;
    public String userName;
    public String fName;
    public String lName;
    public String phoneNumber;
    public Byte genderId;

}
