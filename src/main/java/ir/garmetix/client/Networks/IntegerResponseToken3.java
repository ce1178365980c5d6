/*
 * Gson TypeToken capturing ServerResponse<Integer>, the same type as IntegerResponseToken; it
 * stores the DataSender it receives.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;

class IntegerResponseToken3 extends TypeToken<ServerResponse<Integer>>{
    final DataSender dataSender;

    IntegerResponseToken3(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
