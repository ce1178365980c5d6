/*
 * Gson TypeToken subclass capturing ServerResponse<CategoryMightyServeOptions>, so the payload
 * type is available at runtime despite erasure; it also stores the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.CategoryMightyServeOptions;
import ir.garmetix.client.Models.ORM.ServerResponse;

class CategoryMightyServeOptionsResponseToken extends TypeToken<ServerResponse<CategoryMightyServeOptions>> {
    final DataSender dataSender;

    CategoryMightyServeOptionsResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
