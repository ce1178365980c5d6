/*
 * Gson TypeToken subclass that captures ServerResponse<List<BranchModel>> at runtime, so the
 * list's element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

class BranchModelListResponseToken extends TypeToken<ServerResponse<List<BranchModel>>> {
    final DataSender dataSender;

    BranchModelListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
