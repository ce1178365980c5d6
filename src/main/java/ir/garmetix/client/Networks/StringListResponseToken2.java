/*
 * Gson TypeToken capturing ServerResponse<List<String>>, the same type as StringListResponseToken;
 * it stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class StringListResponseToken2 extends TypeToken<ServerResponse<List<String>>> {
    final DataSender dataSender;

    StringListResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
