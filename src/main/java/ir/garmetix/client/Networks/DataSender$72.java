package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

/**
 * Subclass records ServerResponse<Golriz> for Gson through its generic superclass.
 */
class DataSender$72
        extends TypeToken<ServerResponse<Golriz>> {
    final DataSender dataSender;

    DataSender$72(DataSender sender) {
        super();
        dataSender = sender;
    }
}
