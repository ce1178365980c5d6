/*
 * Callback with two separate hooks, cash() and nonCash(), so the caller runs whichever one
 * applies.
 */
package ir.garmetix.client.Interfaces;

public interface CashCallBack {
    void cash();

    void nonCash();
}
