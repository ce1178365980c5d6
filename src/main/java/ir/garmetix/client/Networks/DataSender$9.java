package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

/**
 * Raw type: this token records no payload type argument.
 */
class DataSender$9
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    DataSender$9(DataSender sender) {
        super();
        dataSender = sender;
    }
}
