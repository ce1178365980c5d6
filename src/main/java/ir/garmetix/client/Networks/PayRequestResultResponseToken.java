/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<PayRequestResult> for runtime
 * use; it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.ServerResponse;

class PayRequestResultResponseToken extends TypeToken<ServerResponse<PayRequestResult>> {
    final DataSender dataSender;

    PayRequestResultResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
