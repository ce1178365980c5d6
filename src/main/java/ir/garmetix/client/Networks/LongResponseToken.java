/*
 * Gson TypeToken for ServerResponse<Long>, keeping the Long type argument at runtime; it stores
 * the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class LongResponseToken extends TypeToken<ServerResponse<Long>> {
    final DataSender dataSender;

    LongResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
