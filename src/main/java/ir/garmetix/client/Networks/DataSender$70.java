package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

/**
 * Captures the List<Golriz> element type that erasure would otherwise drop.
 */
class DataSender$70
        extends TypeToken<ServerResponse<List<Golriz>>> {
    final DataSender dataSender;

    DataSender$70(DataSender sender) {
        super();
        dataSender = sender;
    }
}
