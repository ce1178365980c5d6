/*
 * Gson TypeToken subclass capturing ServerResponse<Token> for runtime use; it also stores the
 * DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

class TokenResponseToken extends TypeToken<ServerResponse<Token>>{
    final DataSender dataSender;

    TokenResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
