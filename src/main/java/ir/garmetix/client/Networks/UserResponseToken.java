/*
 * Captures ServerResponse<User> as a runtime type so Gson can deserialize a User payload inside
 * the response.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.User;

class UserResponseToken
        extends TypeToken<ServerResponse<User>> {
    final DataSender dataSender;

    UserResponseToken(DataSender sender) {
        super();
        // Assigned once; not read here.
        dataSender = sender;
    }
}
