/*
 * Gson TypeToken subclass capturing the generic type ServerResponse<BranchModel> for runtime use;
 * it also stores the DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.ServerResponse;

class BranchModelResponseToken extends TypeToken<ServerResponse<BranchModel>> {
    final DataSender dataSender;

    BranchModelResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
