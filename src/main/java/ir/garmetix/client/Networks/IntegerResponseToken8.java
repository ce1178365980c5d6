/*
 * Captures ServerResponse<Integer> so Gson deserializes the payload as an Integer instead of a
 * default number type.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class IntegerResponseToken8
        extends TypeToken<ServerResponse<Integer>> {
    final DataSender dataSender;

    IntegerResponseToken8(DataSender sender) {
        // Type argument read from the superclass.
        super();
        dataSender = sender;
    }
}
