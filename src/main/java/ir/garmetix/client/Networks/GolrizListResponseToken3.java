/*
 * Captures ServerResponse<List<Golriz>> as a runtime type so Gson deserializes the list elements
 * as Golriz rather than untyped objects.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class GolrizListResponseToken3
        extends TypeToken<ServerResponse<List<Golriz>>> {
    final DataSender dataSender;

    GolrizListResponseToken3(DataSender sender) {
        // TypeToken resolves the generic type from the declaration.
        super();
        dataSender = sender;
    }
}
