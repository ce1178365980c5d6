/*
 * Holds one saved address with its id and a default flag.
 */
package ir.garmetix.client.Models.ORM;

public class UserAddress {
    public int id;

    public boolean isDefault;
    public String address;

    /**
     * Starts as an empty string, not null, in both constructors.
     */
    public String location = "";

    public UserAddress() {
    }

    public UserAddress(String address) {
        this.address = address;
    }
}
