/*
 * Captures ServerResponse<List<MightyServeCampaign>> as a runtime type so Gson can deserialize a
 * typed list of MightyServeCampaign entries.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class MightyServeCampaignListResponseToken
        extends TypeToken<ServerResponse<List<MightyServeCampaign>>> {
    final DataSender dataSender;

    MightyServeCampaignListResponseToken(DataSender sender) {
        // TypeToken reads the generic argument from this subclass's declaration.
        super();
        dataSender = sender;
    }
}
