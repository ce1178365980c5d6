/*
 * Gson TypeToken subclass that captures ServerResponse<List<CategoryFeature>> at runtime, so the
 * list's element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class CategoryFeatureListResponseToken extends TypeToken<ServerResponse<List<CategoryFeature>>> {
    final DataSender dataSender;

    CategoryFeatureListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
