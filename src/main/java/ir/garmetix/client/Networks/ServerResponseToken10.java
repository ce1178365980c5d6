/*
 * Captures the raw ServerResponse type for Gson, with no type argument, so the payload has no
 * concrete class.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken10
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    ServerResponseToken10(DataSender sender) {
        // TypeToken reads the superclass type.
        super();
        dataSender = sender;
    }
}
