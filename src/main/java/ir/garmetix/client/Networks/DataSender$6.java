package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

/**
 * Subclass preserves ServerResponse<Token> at runtime so Gson builds a Token payload.
 */
class DataSender$6
        extends TypeToken<ServerResponse<Token>> {
    final DataSender dataSender;

    DataSender$6(DataSender sender) {
        super();
        dataSender = sender;
    }
}
