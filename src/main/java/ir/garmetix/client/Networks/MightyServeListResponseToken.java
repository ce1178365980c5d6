/*
 * Gson TypeToken subclass that captures ServerResponse<List<MightyServe>> at runtime, so the
 * list's element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class MightyServeListResponseToken extends TypeToken<ServerResponse<List<MightyServe>>> {
    final DataSender dataSender;

    MightyServeListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
