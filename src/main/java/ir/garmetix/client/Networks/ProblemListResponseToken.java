/*
 * Gson TypeToken subclass capturing ServerResponse<List<Problem>> at runtime, so the list's
 * element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class ProblemListResponseToken extends TypeToken<ServerResponse<List<Problem>>> {
    final DataSender dataSender;

    ProblemListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
