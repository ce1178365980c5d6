/*
 * Holds the id and title of one mighty serve status, with the id kept as a byte.
 */
package ir.garmetix.client.Models.ORM;

public class MightyServeStatus {
    public byte mightyServeStatusId;
    public String mightyServeStatusTitle;
}
