/*
 * Gson TypeToken subclass that captures ServerResponse<List<UserAddress>> at runtime, so the
 * list's element type survives erasure; it also keeps the given DataSender.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.UserAddress;

import java.util.List;

class UserAddressListResponseToken extends TypeToken<ServerResponse<List<UserAddress>>>{
    final DataSender dataSender;

    UserAddressListResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
