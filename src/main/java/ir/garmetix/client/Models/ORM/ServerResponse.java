/*
 * Wraps a server reply: the typed returnValue, a success flag, response text, paging counts, an
 * optional local file and an extra object array reached through the getter and setter.
 */
package ir.garmetix.client.Models.ORM;

import java.io.File;

public class ServerResponse<T> {
    public Integer pageSize;
    public String response;
    public T returnValue;
    public Integer totalRecords;
    public boolean successful;
    public File LocalDataCarrier;
    private Object[] CarriedData;

    public Object[] getCarriedData() {
        return CarriedData;
    }

    public void setCarriedData(Object[] objects) {
        this.CarriedData = objects;
    }
}
