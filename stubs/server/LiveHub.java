// Stand-in for the app's own back end (stubs/server):
// live reactions WebSocket of the back-end replacement.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static server.Http.map;

/**
 * Stand-in for the app's own back end: the live reactions socket of the back-end replacement. It
 * speaks the channel protocol of the app's common/socket code: JSON frames {topic, event,
 * payload, ref} with a string ref; the client sends phx_join and phx_leave per topic, heartbeat
 * on topic "phoenix" and typing (its payload a JSON string); the server answers each with
 * phx_reply {status, response} and pushes "comment" (a Reaction, also for edits and deletions,
 * where destroyed is true) and "typing" ({id, username, name} of the typing user) to the topic's
 * subscribers. Topics are the app's reaction paths, e.g. /posts/42/reactions or
 * /groups/5/posts/42/reactions.
 */
final class LiveHub {

    private final Store store;
    private final List<Connection> connections = new ArrayList<>();
    private final AtomicLong refs = new AtomicLong();

    LiveHub(Store store) {
        this.store = store;
    }

    /** The topic the app subscribes to for a post's reactions (PathBuilder.reactionsPath). */
    static String topic(long groupId, long postId) {
        String family = groupId == Store.PUBLIC ? "" : groupId == Store.PRIVATE ? "/private"
                : "/groups/" + groupId;
        return family + "/posts/" + postId + "/reactions";
    }

    WebSocketListener listenerFor(Store.User user) {
        return new Connection(user);
    }

    /** Sends an event to every subscriber of the topic but the excluded connection. */
    void broadcast(String topic, String event, Object payload, Connection exclude) {
        String frame = Http.GSON.toJson(map("topic", topic, "event", event, "payload", payload,
                "ref", String.valueOf(refs.incrementAndGet())));
        synchronized (store) {
            for (Connection connection : connections) {
                if (connection != exclude && connection.socket != null
                        && connection.topics.contains(topic)) {
                    connection.socket.send(frame);
                }
            }
        }
    }

    void closeAll() {
        synchronized (store) {
            for (Connection connection : new ArrayList<>(connections)) {
                if (connection.socket != null) {
                    connection.socket.close(1001, "server shutting down");
                }
            }
            connections.clear();
        }
    }

    /** The post a reactions topic names, when the user may see it. */
    private boolean canJoin(Store.User user, String topic) {
        String[] parts = topic.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if ("posts".equals(parts[i])) {
                try {
                    Store.Post post = store.posts.get(Long.parseLong(parts[i + 1]));
                    return post != null && store.canSee(user, post);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    final class Connection extends WebSocketListener {
        private final Store.User user;
        private final Set<String> topics = new HashSet<>();
        private WebSocket socket;

        Connection(Store.User user) {
            this.user = user;
        }

        @Override public void onOpen(WebSocket webSocket, Response response) {
            synchronized (store) {
                socket = webSocket;
                connections.add(this);
            }
        }

        @Override public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame;
            try {
                JsonElement parsed = new JsonParser().parse(text);
                frame = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String topic = Http.str(frame, "topic");
            String event = Http.str(frame, "event");
            String ref = Http.str(frame, "ref");
            if (topic == null || event == null) {
                return;
            }
            String status = "ok";
            synchronized (store) {
                switch (event) {
                    case "phx_join":
                        if (canJoin(user, topic)) {
                            topics.add(topic);
                        } else {
                            status = "error";
                        }
                        break;
                    case "phx_leave":
                        topics.remove(topic);
                        break;
                    case "heartbeat":
                        break;
                    case "typing":
                        if (user != null && topics.contains(topic)) {
                            broadcast(topic, "typing", map("id", user.id, "username", user.username,
                                    "name", user.name), this);
                        }
                        break;
                    default:
                        status = "error";
                        break;
                }
            }
            Map<String, Object> payload = map("status", status, "response", map());
            webSocket.send(Http.GSON.toJson(map("topic", topic, "event", "phx_reply",
                    "payload", payload, "ref", ref != null ? ref : String.valueOf(refs.incrementAndGet()))));
        }

        @Override public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            drop();
        }

        @Override public void onClosed(WebSocket webSocket, int code, String reason) {
            drop();
        }

        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            synchronized (store) {
                connections.remove(this);
                socket = null;
            }
        }
    }
}
