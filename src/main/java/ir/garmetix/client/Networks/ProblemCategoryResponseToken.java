/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<ProblemCategory> for runtime
 * use; it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;

class ProblemCategoryResponseToken extends TypeToken<ServerResponse<ProblemCategory>> {
    final DataSender dataSender;

    ProblemCategoryResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
