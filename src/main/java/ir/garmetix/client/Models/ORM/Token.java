/*
 * Stores an access token with its refresh token, user id and expiry as a DBFlow model persisted by
 * Token_Table, keyed by a random local_id.
 */
package ir.garmetix.client.Models.ORM;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

public class Token extends BaseModel {

    /**
     * Each new instance, including one made by the copy constructor, gets a fresh random key.
     */
    public UUID local_id = UUID.randomUUID();

    public String access_token;
    public String refresh_token;
    public String user_id;
    public String expires_in;
    public Token() {

    }

    public Token(String access_token, String expires_in) {
        this();
        this.access_token = access_token;
        this.expires_in = expires_in;
    }

    /**
     * Copies only access_token and expires_in; refresh_token and user_id stay null.
     */
    public Token(Token token){
        this(token.access_token,token.expires_in);
    }

    public String getAccessToken() {
        return withBearer(true,access_token);
    }
    public String getTokenWithoutBearer() {
        // Removes every occurrence of "Bearer " anywhere in the string, not just at the start.
        return access_token.replace("Bearer ","");
    }

    public void setAccessToken(String access_token) {
        this.access_token = withBearer(false, access_token);
    }

    // Ensures the token carries the "Bearer " prefix.
    private String withBearer(boolean formated, String access_token) {
        String tmp = access_token;

            // Any occurrence of "Bearer" counts, and a null token throws NullPointerException
            // here.
            if (!tmp.contains("Bearer")) {
                tmp = "Bearer " + tmp;
            }

        return tmp;
    }

}
