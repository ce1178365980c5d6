/*
 * Holds a pay request result: a string and a boxed transaction id that can be null.
 */
package ir.garmetix.client.Models.ORM;

public class PayRequestResult {
    public String identicalNumber;
    public Long mightyTransactionId;
}
