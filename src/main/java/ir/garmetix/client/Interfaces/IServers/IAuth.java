/*
 * Authentication contract: claim turns a code and a company id into a Token wrapped in a
 * ServerResponse.
 */
package ir.garmetix.client.Interfaces.IServers;

import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

public interface IAuth extends IBaseServer {
    ServerResponse<Token> claim(String code, int companyId);
}
