/*
 * Gson TypeToken subclass capturing ServerResponse<Problem> for runtime use; it also stores the
 * DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;

class ProblemResponseToken extends TypeToken<ServerResponse<Problem>> {
    final DataSender dataSender;

    ProblemResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
