// Stand-in for the Crisp chat SDK (im.crisp.sdk): what the app hands to the chat is kept here and
// logged, so a test can read it; nothing is sent anywhere.
package im.crisp.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Crisp {

    private static final String TAG = "Crisp";

    private static Crisp instance;

    private String websiteId;

    /**
     * This stub ignores context and makes a new instance on each call, whereas the SDK's
     * initialize uses the context to set up its chat.
     */
    public static void initialize(Context context) {
        instance = new Crisp();
        Log.i(TAG, "initialize");
    }

    public static Crisp getInstance() {
        return instance;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
        Log.i(TAG, "setWebsiteId: " + websiteId);
    }

    public String getWebsiteId() {
        return websiteId;
    }

    /**
     * The chat's visitor.
     */
    public static class User {

        private static String nickname;
        private static String phone;

        public static void setNickname(String nickname) {
            User.nickname = nickname;
            Log.i(TAG, "User.setNickname: " + nickname);
        }

        public static void setPhone(String phone) {
            User.phone = phone;
            Log.i(TAG, "User.setPhone: " + phone);
        }

        public static String getNickname() {
            return nickname;
        }

        public static String getPhone() {
            return phone;
        }
    }

    /**
     * The chat session's data and segments.
     */
    public static class Session {

        private static final Map<String, String> data = new HashMap<>();
        private static String segments;

        public static void setData(String key, String value) {
            data.put(key, value);
            Log.i(TAG, "Session.setData: " + key + "=" + value);
        }

        public static void setSegments(String segments) {
            Session.segments = segments;
            Log.i(TAG, "Session.setSegments: " + segments);
        }

        public static Map<String, String> getData() {
            return Collections.unmodifiableMap(data);
        }

        public static String getSegments() {
            return segments;
        }
    }
}
