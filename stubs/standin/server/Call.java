// Part of the stand-in for the app's backend (see StandInServer): one HTTP call as the controllers
// read it (path segments, query parameters, JSON body, signed-in user).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Call {

    final RecordedRequest request;
    final HttpUrl url;
    final String method;
    /** Path segments after /api/Controller/Action. */
    final List<String> extra;
    final byte[] body;
    /** The signed-in user, or null. */
    String userId;

    Call(RecordedRequest request, List<String> extra) {
        this.request = request;
        this.url = request.getRequestUrl();
        this.method = request.getMethod();
        this.extra = extra;
        this.body = request.getBody().readByteArray();
    }

    /** A query parameter, matched without regard to case; null when absent or "null". */
    String q(String name) {
        for (int i = 0; i < url.querySize(); i++)
            if (url.queryParameterName(i).equalsIgnoreCase(name)) {
                String v = url.queryParameterValue(i);
                return v == null || v.equals("null") ? null : v;
            }
        return null;
    }

    long qLong(String name, long fallback) {
        String v = q(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean qBool(String name) {
        return "true".equalsIgnoreCase(q(name));
    }

    /** The n-th path segment after the action, or null. */
    String seg(int n) {
        return extra.size() > n ? extra.get(n) : null;
    }

    long segLong(int n, long fallback) {
        try {
            return Long.parseLong(seg(n));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The JSON body, or JsonNull when there is none (form and multipart bodies are not JSON). */
    JsonElement json() {
        String type = request.getHeader("Content-Type");
        String text = new String(body, java.nio.charset.StandardCharsets.UTF_8).trim();
        boolean json = type != null && type.contains("json") || text.startsWith("{") || text.startsWith("[");
        if (text.isEmpty() || !json || type != null && type.startsWith("multipart/")) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }
}
