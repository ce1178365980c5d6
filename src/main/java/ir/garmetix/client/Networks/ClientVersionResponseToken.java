/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<ClientVersion> for runtime
 * use; it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ClientVersion;
import ir.garmetix.client.Models.ORM.ServerResponse;

class ClientVersionResponseToken extends TypeToken<ServerResponse<ClientVersion>>{
    final DataSender dataSender;

    ClientVersionResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
