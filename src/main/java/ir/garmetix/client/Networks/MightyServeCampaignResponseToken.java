/*
 * A named TypeToken subclass that records ServerResponse<MightyServeCampaign> in its generic
 * superclass for Gson, and keeps the DataSender it was built with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

/**
 * Subclass captures ServerResponse<MightyServeCampaign> so Gson can type the payload.
 */
class MightyServeCampaignResponseToken
        extends TypeToken<ServerResponse<MightyServeCampaign>> {
    final DataSender dataSender;

    MightyServeCampaignResponseToken(DataSender sender) {
        super();
        dataSender = sender;
    }
}
