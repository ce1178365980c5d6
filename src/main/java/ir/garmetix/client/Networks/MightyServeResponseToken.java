/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<MightyServe> for runtime use;
 * it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyServeResponseToken extends TypeToken<ServerResponse<MightyServe>> {
    final DataSender dataSender;

    MightyServeResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
