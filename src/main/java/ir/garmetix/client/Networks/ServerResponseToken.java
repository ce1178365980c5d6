/*
 * Gson TypeToken over the raw ServerResponse type, with no type argument captured; it stores the
 * given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken extends TypeToken<ServerResponse>{
    final DataSender dataSender;

    ServerResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
