/*
 * Captures the same type as CategoryFeatureListResponseToken,
 * ServerResponse<List<CategoryFeature>>, as a Gson TypeToken subclass, and stores the DataSender
 * passed to its constructor.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class CategoryFeatureListResponseToken2 extends TypeToken<ServerResponse<List<CategoryFeature>>> {
    final DataSender dataSender;

    CategoryFeatureListResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
