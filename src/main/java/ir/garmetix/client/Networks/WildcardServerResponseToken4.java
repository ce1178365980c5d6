/*
 * Gson TypeToken capturing ServerResponse<?>, the same type as WildcardServerResponseToken; it
 * stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class WildcardServerResponseToken4 extends TypeToken<ServerResponse<?>>{
    final DataSender dataSender;

    WildcardServerResponseToken4(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
