package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

/**
 * Captures the element type so list items deserialize as MightyServeCampaign objects.
 */
class DataSender$65
        extends TypeToken<ServerResponse<List<MightyServeCampaign>>> {
    final DataSender dataSender;

    DataSender$65(DataSender sender) {
        super();
        dataSender = sender;
    }
}
