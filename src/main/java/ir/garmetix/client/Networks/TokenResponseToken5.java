/*
 * A TypeToken subclass that hands Gson ServerResponse<Token> through its generic superclass and
 * holds the DataSender it was created with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

/**
 * Subclassing preserves ServerResponse<Token> despite generic type erasure.
 */
class TokenResponseToken5
        extends TypeToken<ServerResponse<Token>> {
    final DataSender dataSender;

    TokenResponseToken5(DataSender sender) {
        super();
        dataSender = sender;
    }
}
