/*
 * User management on IAuth: look up a user state by phone number, save an address, list own
 * addresses and delete one by id.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IAuth;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.UserAddress;

import java.util.List;

public interface IUserManagerService extends IAuth {
    <T> T GetUserStateByPhoneNumber(String mobileNo);
    ServerResponse<Integer> UserAddress(UserAddress userAddress);

    ServerResponse<List<UserAddress>> GetMyAddresses();
    ServerResponse DeleteUserAddress(int addressId);

}
