/*
 * Holds the id and title of one mighty transaction type.
 */
package ir.garmetix.client.Models.ORM;

public class MightyTransactionType {
    public int id;
    public String title;
}
