/*
 * Captures ServerResponse<Campaign> as a runtime type so Gson can deserialize that nested generic
 * despite type erasure.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Campaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

class CampaignResponseToken
        extends TypeToken<ServerResponse<Campaign>> {
    final DataSender dataSender;

    CampaignResponseToken(DataSender sender) {
        // TypeToken's constructor reads the type argument from this subclass's declared
        // superclass.
        super();
        dataSender = sender;
    }
}
