// Stand-in for the backend's SignalR notification hub (part of the stand-in backend server, see
// StandInServer): the negotiate call, the WebSocket transport with the JSON hub protocol (records end
// with \u001e), the "Subscribe" invocation, pings, and "notify" messages pushed to the subscribed
// connections for the notifications queued on the server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class NotificationHub {

    private static final String RS = "\u001e";

    private static final class Connection {
        final String id;
        volatile WebSocket socket;
        volatile boolean handshaken;
        volatile boolean subscribed;

        Connection(String id) {
            this.id = id;
        }
    }

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /** Notifications waiting for a subscribed connection. */
    private final List<JsonObject> pending = new ArrayList<>();
    private int nextNotificationId = 1;
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in hub pings");
        t.setDaemon(true);
        return t;
    });

    NotificationHub() {
        // The client closes a connection that hears nothing from the server for 30 seconds.
        pinger.scheduleAtFixedRate(() -> {
            for (Connection c : connections.values())
                if (c.handshaken && c.socket != null) c.socket.send("{\"type\":6}" + RS);
        }, 10, 10, TimeUnit.SECONDS);
    }

    void shutdown() {
        pinger.shutdownNow();
        for (Connection c : connections.values())
            if (c.socket != null) c.socket.close(1001, "server shutdown");
        connections.clear();
    }

    MockResponse handle(RecordedRequest request) {
        List<String> segs = request.getRequestUrl().pathSegments();
        if ("POST".equals(request.getMethod()) && "negotiate".equals(segs.get(segs.size() - 1))) {
            String id = UUID.randomUUID().toString();
            connections.put(id, new Connection(id));
            JsonObject transport = new JsonObject();
            transport.addProperty("transport", "WebSockets");
            JsonArray formats = new JsonArray();
            formats.add("Text");
            transport.add("transferFormats", formats);
            JsonArray transports = new JsonArray();
            transports.add(transport);
            JsonObject reply = new JsonObject();
            reply.addProperty("connectionId", id);
            reply.add("availableTransports", transports);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setHeader("Cache-Control", "no-store").setBody(reply.toString());
        }
        String upgrade = request.getHeader("Upgrade");
        String id = request.getRequestUrl().queryParameter("id");
        if (upgrade == null || !upgrade.equalsIgnoreCase("websocket") || id == null || !connections.containsKey(id))
            return new MockResponse().setResponseCode(404);
        Connection connection = connections.get(id);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connection.socket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                connection.socket = webSocket;
                for (String record : text.split(RS)) {
                    if (record.trim().isEmpty()) continue;
                    receive(connection, JsonParser.parseString(record).getAsJsonObject());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                connections.remove(connection.id);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connections.remove(connection.id);
            }
        });
    }

    private void receive(Connection connection, JsonObject message) {
        if (!connection.handshaken) {
            // Handshake: {"protocol":"json","version":1}
            if (!"json".equals(message.has("protocol") ? message.get("protocol").getAsString() : null)) {
                connection.socket.send("{\"error\":\"Only the json protocol is supported.\"}" + RS);
                return;
            }
            connection.handshaken = true;
            connection.socket.send("{}" + RS);
            return;
        }
        int type = message.has("type") ? message.get("type").getAsInt() : 0;
        switch (type) {
            case 1: {
                String target = message.has("target") ? message.get("target").getAsString() : "";
                JsonElement invocationId = message.get("invocationId");
                if ("Subscribe".equalsIgnoreCase(target)) {
                    connection.subscribed = true;
                } else if ("UnSubscribe".equalsIgnoreCase(target)) {
                    connection.subscribed = false;
                }
                if (invocationId != null && !invocationId.isJsonNull()) {
                    JsonObject completion = new JsonObject();
                    completion.addProperty("type", 3);
                    completion.add("invocationId", invocationId);
                    completion.add("result", com.google.gson.JsonNull.INSTANCE);
                    connection.socket.send(completion.toString() + RS);
                }
                if (connection.subscribed) flush();
                break;
            }
            case 7:
                connection.socket.close(1000, null);
                connections.remove(connection.id);
                break;
            default:
                // 6 (ping) and anything else need no answer.
                break;
        }
    }

    /** Queues a NotificationModel payload; sent as a SignalRMessage {type:"notif", payload}. */
    void queue(JsonObject notification) {
        synchronized (pending) {
            if (!notification.has("id") || notification.get("id").getAsInt() == 0)
                notification.addProperty("id", nextNotificationId);
            nextNotificationId = Math.max(nextNotificationId, notification.get("id").getAsInt()) + 1;
            pending.add(notification);
        }
        flush();
    }

    private void flush() {
        List<Connection> targets = new ArrayList<>();
        for (Connection c : connections.values())
            if (c.subscribed && c.socket != null) targets.add(c);
        if (targets.isEmpty()) return;
        List<JsonObject> out;
        synchronized (pending) {
            out = new ArrayList<>(pending);
            pending.clear();
        }
        for (JsonObject notification : out) {
            JsonObject message = new JsonObject();
            message.addProperty("type", "notif");
            message.add("payload", notification);
            JsonArray arguments = new JsonArray();
            arguments.add(message);
            JsonObject invocation = new JsonObject();
            invocation.addProperty("type", 1);
            invocation.addProperty("target", "notify");
            invocation.add("arguments", arguments);
            for (Connection c : targets) c.socket.send(invocation.toString() + RS);
        }
    }
}
