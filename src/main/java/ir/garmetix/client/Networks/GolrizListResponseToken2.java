/*
 * Captures ServerResponse<List<Golriz>> at runtime, so Gson can build the response with a typed
 * list of Golriz entries.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class GolrizListResponseToken2
        extends TypeToken<ServerResponse<List<Golriz>>> {
    /**
     * Assigned once by the constructor.
     */
    final DataSender dataSender;

    GolrizListResponseToken2(DataSender sender) {
        super();
        dataSender = sender;
    }
}
