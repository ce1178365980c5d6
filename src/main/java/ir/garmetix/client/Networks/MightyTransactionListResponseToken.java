/*
 * Captures ServerResponse<List<MightyTransaction>> at runtime, so Gson deserializes each list
 * element as a MightyTransaction.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class MightyTransactionListResponseToken
        extends TypeToken<ServerResponse<List<MightyTransaction>>> {
    final DataSender dataSender;

    MightyTransactionListResponseToken(DataSender sender) {
        // Resolves the type argument from the declaration.
        super();
        dataSender = sender;
    }
}
