/*
 * Gson TypeToken subclass that captures ServerResponse<List<ProblemCategory>> at runtime, so the
 * list's element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class ProblemCategoryListResponseToken extends TypeToken<ServerResponse<List<ProblemCategory>>> {
    final DataSender dataSender;

    ProblemCategoryListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
