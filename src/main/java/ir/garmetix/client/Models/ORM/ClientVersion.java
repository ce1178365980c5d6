/*
 * Data holder for a client version: major and minor numbers, status, force-update flag and url.
 */
package ir.garmetix.client.Models.ORM;

public class ClientVersion {

    public String clientName;
    public int majorV;
    public int minorV;
    public int clientType;
    public String statusV;
    public boolean forceUpdate;
    public String url;

    /**
     * Sets clientName to "client" and clientType to 0; forceUpdate and url keep their defaults.
     */
    public ClientVersion(int majorV, int minorV, String statusV) {
        this.majorV = majorV;
        this.minorV = minorV;
        this.statusV = statusV;
        this.clientName = "client";
        this.clientType = 0;
    }
}
