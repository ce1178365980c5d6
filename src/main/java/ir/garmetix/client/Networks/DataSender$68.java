package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.User;

/**
 * Subclass preserves ServerResponse<User> so Gson fills a User payload.
 */
class DataSender$68
        extends TypeToken<ServerResponse<User>> {
    final DataSender dataSender;

    DataSender$68(DataSender sender) {
        super();
        dataSender = sender;
    }
}
