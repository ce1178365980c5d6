/*
 * Captures ServerResponse<Integer> at runtime so Gson maps the response payload to an Integer
 * value.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class IntegerResponseToken9
        extends TypeToken<ServerResponse<Integer>> {
    final DataSender dataSender;

    IntegerResponseToken9(DataSender sender) {
        // Only stored; nothing here reads it.
        super();
        dataSender = sender;
    }
}
