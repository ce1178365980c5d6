/*
 * Captures ServerResponse<MightyServeCampaign> at runtime so Gson can deserialize a single
 * MightyServeCampaign inside the response.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyServeCampaignResponseToken2
        extends TypeToken<ServerResponse<MightyServeCampaign>> {
    final DataSender dataSender;

    MightyServeCampaignResponseToken2(DataSender sender) {
        // Type comes from the generic superclass.
        super();
        dataSender = sender;
    }
}
