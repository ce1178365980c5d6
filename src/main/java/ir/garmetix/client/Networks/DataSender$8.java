package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

/**
 * Subclassing preserves ServerResponse<Token> despite generic type erasure.
 */
class DataSender$8
        extends TypeToken<ServerResponse<Token>> {
    final DataSender dataSender;

    DataSender$8(DataSender sender) {
        super();
        dataSender = sender;
    }
}
