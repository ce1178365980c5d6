/*
 * Captures ServerResponse<Golriz> at runtime, letting Gson fill the response with one Golriz
 * object despite type erasure.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

class GolrizResponseToken2
        extends TypeToken<ServerResponse<Golriz>> {
    final DataSender dataSender;

    GolrizResponseToken2(DataSender sender) {
        super();
        // Assigned once; not read in this class.
        dataSender = sender;
    }
}
