/*
 * Captures ServerResponse<Token> at runtime, letting Gson build the response with its Token
 * payload despite erasure.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

class TokenResponseToken4
        extends TypeToken<ServerResponse<Token>> {
    final DataSender dataSender;

    TokenResponseToken4(DataSender sender) {
        // Reads the type from the superclass.
        super();
        dataSender = sender;
    }
}
