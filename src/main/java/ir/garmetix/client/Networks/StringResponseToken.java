/*
 * Gson TypeToken for ServerResponse<String>, keeping the String type argument at runtime; it
 * stores the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class StringResponseToken extends TypeToken<ServerResponse<String>> {
    final DataSender dataSender;

    StringResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
