/*
 * Gson TypeToken subclass capturing ServerResponse<MightyServe>, the same type as
 * MightyServeResponseToken; it also stores the DataSender it is given.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyServeResponseToken3 extends TypeToken<ServerResponse<MightyServe>> {
    final DataSender dataSender;

    MightyServeResponseToken3(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
