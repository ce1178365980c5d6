package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

/**
 * Captures the list element type, which a plain Class object would lose to erasure.
 */
class DataSender$60
        extends TypeToken<ServerResponse<List<MightyTransaction>>> {
    final DataSender dataSender;

    DataSender$60(DataSender sender) {
        super();
        dataSender = sender;
    }
}
