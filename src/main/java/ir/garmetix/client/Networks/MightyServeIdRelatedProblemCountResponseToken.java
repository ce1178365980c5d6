/*
 * Gson TypeToken subclass capturing ServerResponse<MightyServeId_RelatedProblemCount>, so the
 * payload type is kept at runtime despite erasure; it also stores the DataSender passed in.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.ServerResponse;

class MightyServeIdRelatedProblemCountResponseToken extends TypeToken<ServerResponse<MightyServeId_RelatedProblemCount>> {
    final DataSender dataSender;

    MightyServeIdRelatedProblemCountResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
