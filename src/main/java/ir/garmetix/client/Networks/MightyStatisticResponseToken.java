/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<MightyStatistic> for runtime
 * use; it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyStatistic;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyStatisticResponseToken extends TypeToken<ServerResponse<MightyStatistic>> {
    final DataSender dataSender;

    MightyStatisticResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
