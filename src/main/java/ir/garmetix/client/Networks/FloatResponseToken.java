/*
 * Gson TypeToken for ServerResponse<Float>, keeping the Float type argument at runtime; it stores
 * the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class FloatResponseToken extends TypeToken<ServerResponse<Float>>{
    final DataSender dataSender;

    FloatResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
