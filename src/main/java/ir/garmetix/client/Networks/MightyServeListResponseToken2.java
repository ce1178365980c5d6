/*
 * Captures the same type as MightyServeListResponseToken, ServerResponse<List<MightyServe>>, as a
 * Gson TypeToken subclass, and stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class MightyServeListResponseToken2 extends TypeToken<ServerResponse<List<MightyServe>>> {
    final DataSender dataSender;

    MightyServeListResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
