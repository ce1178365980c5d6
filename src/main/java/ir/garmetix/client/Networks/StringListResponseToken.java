/*
 * Gson TypeToken capturing ServerResponse<List<String>>, so the list's element type survives
 * erasure; it stores the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class StringListResponseToken extends TypeToken<ServerResponse<List<String>>> {
    final DataSender dataSender;

    StringListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
