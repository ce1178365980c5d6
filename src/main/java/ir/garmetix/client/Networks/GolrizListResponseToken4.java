/*
 * Captures ServerResponse<List<Golriz>> for Gson, preserving the list element type that erasure
 * would otherwise lose at runtime.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class GolrizListResponseToken4
        extends TypeToken<ServerResponse<List<Golriz>>> {
    final DataSender dataSender;

    GolrizListResponseToken4(DataSender sender) {
        // Resolves the type argument from the subclass.
        super();
        dataSender = sender;
    }
}
