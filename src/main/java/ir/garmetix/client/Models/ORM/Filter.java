/*
 * Describes one query condition as a property name, an operation and a value; addContains builds
 * the Contains case.
 */
package ir.garmetix.client.Models.ORM;

import com.raizlabs.android.dbflow.structure.BaseModel;

import ir.garmetix.client.Interfaces.Enums.FilterOperation;

public class Filter extends BaseModel {

    public String propertyName;
    /**
     * Typed as Object so any value fits; nothing here checks the value against the operation.
     */
    public Object value;
    public FilterOperation operation;


    public Filter(String propertyName, FilterOperation operation, Object value) {
        this.propertyName = propertyName;
        this.operation = operation;
        this.value = value;
    }

    public Filter() {
    }

    /**
     * Same result as new Filter(propertyName, FilterOperation.Contains, value).
     */
    public static Filter addContains(String propertyName, Object value) {
        Filter res = new Filter();
        res.propertyName = propertyName;
        res.operation = FilterOperation.Contains;
        res.value = value;
        return res;
    }
}
