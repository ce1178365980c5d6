/*
 * Captures the raw ServerResponse type so Gson can deserialize the envelope without a typed
 * payload.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken9
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    ServerResponseToken9(DataSender sender) {
        // Reads the superclass type.
        super();
        dataSender = sender;
    }
}
