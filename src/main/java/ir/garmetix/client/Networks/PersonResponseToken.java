/*
 * Gson TypeToken subclass capturing ServerResponse<Person> for runtime use; it also stores the
 * DataSender it is constructed with.
 */
package ir.garmetix.client.Networks;

import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;

class PersonResponseToken extends TypeToken<ServerResponse<Person>>{
    final DataSender dataSender;

    PersonResponseToken(DataSender dataSender) {
        this.dataSender = dataSender;
    }
}
