/*
 * Captures raw ServerResponse for Gson; no type argument is supplied, so the payload class is not
 * fixed.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken8
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    ServerResponseToken8(DataSender sender) {
        super();
        // Assigned once in construction.
        dataSender = sender;
    }
}
