package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

/**
 * Raw ServerResponse: no type argument for the payload is captured.
 */
class DataSender$80
        extends TypeToken<ServerResponse> {
    final DataSender dataSender;

    DataSender$80(DataSender sender) {
        super();
        dataSender = sender;
    }
}
