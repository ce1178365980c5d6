/*
 * Gson TypeToken subclass capturing ServerResponse<Token>, the same type as TokenResponseToken; it
 * also stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

class TokenResponseToken2 extends TypeToken<ServerResponse<Token>>{
    final DataSender dataSender;

    TokenResponseToken2(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
