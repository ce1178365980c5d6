/*
 * Receives a typed ServerResponse plus an int type, which one listener can switch on to tell
 * several requests apart.
 */
package ir.garmetix.client.Interfaces;

import ir.garmetix.client.Models.ORM.ServerResponse;

public interface IOnServiceResult {
    <T> void onServiceResult(ServerResponse<T> result, int type);
}
