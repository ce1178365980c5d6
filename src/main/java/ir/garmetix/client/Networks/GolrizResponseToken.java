/*
 * Captures ServerResponse<Golriz> as a runtime type so Gson can deserialize a single Golriz inside
 * the response.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

class GolrizResponseToken
        extends TypeToken<ServerResponse<Golriz>> {
    final DataSender dataSender;

    GolrizResponseToken(DataSender sender) {
        // TypeToken derives the type from the generic superclass.
        super();
        dataSender = sender;
    }
}
