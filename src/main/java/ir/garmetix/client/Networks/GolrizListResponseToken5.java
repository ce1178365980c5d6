/*
 * Captures ServerResponse<List<Golriz>> at runtime so Gson can deserialize a Golriz list wrapped
 * in the server response.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class GolrizListResponseToken5
        extends TypeToken<ServerResponse<List<Golriz>>> {
    final DataSender dataSender;

    /**
     * The sender is only stored, never used here.
     */
    GolrizListResponseToken5(DataSender sender) {
        super();
        dataSender = sender;
    }
}
