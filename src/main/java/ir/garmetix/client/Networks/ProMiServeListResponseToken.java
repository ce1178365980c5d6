/*
 * Gson TypeToken subclass that captures ServerResponse<List<ProMiServe>> at runtime, so the list's
 * element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ProMiServe;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class ProMiServeListResponseToken extends TypeToken<ServerResponse<List<ProMiServe>>> {
    final DataSender dataSender;

    ProMiServeListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
