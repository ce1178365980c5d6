/*
 * Captures the same type as ProblemListResponseToken, ServerResponse<List<Problem>>, as a Gson
 * TypeToken subclass, and stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class ProblemListResponseToken3 extends TypeToken<ServerResponse<List<Problem>>> {
    final DataSender dataSender;

    ProblemListResponseToken3(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
