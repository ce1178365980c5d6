/*
 * Captures the same type as ProblemCategoryListResponseToken,
 * ServerResponse<List<ProblemCategory>>, as a Gson TypeToken subclass, and stores the DataSender
 * passed to its constructor.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class ProblemCategoryListResponseToken2 extends TypeToken<ServerResponse<List<ProblemCategory>>> {
    final DataSender dataSender;

    ProblemCategoryListResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
