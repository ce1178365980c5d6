/*
 * Captures ServerResponse<Token> as a runtime type so Gson can deserialize the response with a
 * Token payload.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

class TokenResponseToken3
        extends TypeToken<ServerResponse<Token>> {
    final DataSender dataSender;

    TokenResponseToken3(DataSender sender) {
        super();
        // Stored only; nothing here reads it.
        dataSender = sender;
    }
}
