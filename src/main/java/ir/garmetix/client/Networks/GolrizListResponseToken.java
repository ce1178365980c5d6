/*
 * Captures ServerResponse<List<Golriz>> at runtime so Gson can deserialize a list of Golriz items
 * inside the response envelope.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class GolrizListResponseToken
        extends TypeToken<ServerResponse<List<Golriz>>> {
    final DataSender dataSender;

    GolrizListResponseToken(DataSender sender) {
        // The type argument is taken from this subclass's generic superclass.
        super();
        dataSender = sender;
    }
}
