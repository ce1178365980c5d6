/*
 * Two-way choice between CASH and NON_CASH, which matches the two methods of CashCallBack.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum CashType {
    CASH,
    NON_CASH
}
