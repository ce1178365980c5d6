/*
 * Gson TypeToken for ServerResponse<Integer>, keeping the Integer type argument at runtime; it
 * stores the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class IntegerResponseToken extends TypeToken<ServerResponse<Integer>>{
    final DataSender dataSender;

    IntegerResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
