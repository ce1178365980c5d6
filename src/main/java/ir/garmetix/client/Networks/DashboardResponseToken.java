/*
 * Captures ServerResponse<Dashboard> as a runtime type, letting Gson deserialize the response with
 * its Dashboard payload despite erasure.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Dashboard;
import ir.garmetix.client.Models.ORM.ServerResponse;

class DashboardResponseToken
        extends TypeToken<ServerResponse<Dashboard>> {
    final DataSender dataSender;

    DashboardResponseToken(DataSender sender) {
        super();
        // Kept only as a reference; no logic here reads it.
        dataSender = sender;
    }
}
