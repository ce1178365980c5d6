/*
 * Delivers a received SMS code together with a success flag.
 */
package ir.garmetix.client.Interfaces;

public interface OnSmsReceiveListener {
    void onReceive(String code, boolean succeeded);
}
