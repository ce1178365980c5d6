/*
 * Data holder for a submitted complaint with title, description, type, contact details and
 * registration date.
 */
package ir.garmetix.client.Models.ORM;

public class Complain {


    public int complainId;
    public String title;
    public String description;
    public int complainType;
    public String clientEmail;
    public String clientPhoneNumber;
    public String registeredDate;
    public String clinetName;

}
