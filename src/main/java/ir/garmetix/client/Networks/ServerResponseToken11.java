/*
 * Captures raw ServerResponse as a Gson type; because no argument is given, the payload type stays
 * unspecified.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken11
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    ServerResponseToken11(DataSender sender) {
        super();
        // Stored only, not read here.
        dataSender = sender;
    }
}
