/*
 * Gson type for a ServerResponse holding a list of Promotion, captured by subclassing TypeToken;
 * it also holds the DataSender that made it.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Promotion;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class PromotionListResponseToken
        extends TypeToken<ServerResponse<List<Promotion>>> {
    final DataSender dataSender;

    PromotionListResponseToken(DataSender sender) {
        super();
        dataSender = sender;
    }
}
