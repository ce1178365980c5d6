/*
 * Holds the id and title of one ProMiServe status, with the id kept as a byte.
 */
package ir.garmetix.client.Models.ORM;

public class ProMiServeStatus {
    public byte proMiServeStatusId;
    public String proMiServeStatusTitle;
}
