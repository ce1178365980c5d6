package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

/**
 * Subclass captures ServerResponse<MightyServeCampaign> so Gson can type the payload.
 */
class DataSender$63
        extends TypeToken<ServerResponse<MightyServeCampaign>> {
    final DataSender dataSender;

    DataSender$63(DataSender sender) {
        super();
        dataSender = sender;
    }
}
