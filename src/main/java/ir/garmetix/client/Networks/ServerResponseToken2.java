/*
 * Gson TypeToken over the raw ServerResponse type, like ServerResponseToken; it stores the
 * DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class ServerResponseToken2 extends TypeToken<ServerResponse>{
    final DataSender dataSender;

    ServerResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
