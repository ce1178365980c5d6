/*
 * Captures ServerResponse<List<MightyTransaction>> as a runtime type so Gson keeps the list's
 * element type despite erasure.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class MightyTransactionListResponseToken2
        extends TypeToken<ServerResponse<List<MightyTransaction>>> {
    final DataSender dataSender;

    MightyTransactionListResponseToken2(DataSender sender) {
        // Assigned once; not read in this class.
        super();
        dataSender = sender;
    }
}
