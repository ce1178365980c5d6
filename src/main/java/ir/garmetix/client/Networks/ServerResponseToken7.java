/*
 * Captures the raw ServerResponse type for Gson deserialization, giving its type parameter no
 * concrete class.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken7
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    ServerResponseToken7(DataSender sender) {
        // Type taken from the superclass.
        super();
        dataSender = sender;
    }
}
