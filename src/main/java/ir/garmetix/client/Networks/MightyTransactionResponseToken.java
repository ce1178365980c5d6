/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<MightyTransaction> for runtime
 * use; it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyTransactionResponseToken extends TypeToken<ServerResponse<MightyTransaction>> {
    final DataSender dataSender;

    MightyTransactionResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
