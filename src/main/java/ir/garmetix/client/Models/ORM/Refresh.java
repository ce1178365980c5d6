/*
 * Carries a user id, client id and refresh token; the constructor leaves AppId null.
 */
package ir.garmetix.client.Models.ORM;

public class Refresh {
    public String userId;
    public String clientId;
    public String refreshToken;
    public Integer AppId;

    public Refresh(String userId, String clientId, String refreshToken) {
        this.userId = userId;
        this.clientId = clientId;
        this.refreshToken = refreshToken;
    }
}
