/*
 * Captures ServerResponse<String> at runtime so Gson deserializes the response payload as a
 * String.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class StringResponseToken2
        extends TypeToken<ServerResponse<String>> {
    final DataSender dataSender;

    StringResponseToken2(DataSender sender) {
        // TypeToken resolves the type argument here.
        super();
        dataSender = sender;
    }
}
