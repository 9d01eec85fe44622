/*
 * The backend stand-in's web socket (see BackendServer), on a port of its own: the stand-in's HTTP
 * root sends the app's "ws" address on to it. A signed-in client subscribes to a channel by sending
 * {"channel": ..., "credentials": {"token": ..., "hash": ...}}; what the backend tells a channel goes
 * to its subscribers, and a later subscriber gets the channel's last message when it subscribes.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class Sockets extends WebSocketServer {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, String> last = new ConcurrentHashMap<>();

    private Sockets(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setDaemon(true);
        setReuseAddr(true);
    }

    /** Starts the socket on a free port of 127.0.0.1. */
    static Sockets start(Store store) throws InterruptedException {
        Sockets sockets = new Sockets(store);
        sockets.start();
        sockets.started.await();
        return sockets;
    }

    String url() {
        return "http://127.0.0.1:" + getPort() + "/ws";
    }

    /** Sends [message] on [channel] to its subscribers, and keeps it for later ones. */
    void tell(String channel, JsonObject message) {
        JsonObject json = new JsonObject();
        json.addProperty("channel", channel);
        json.add("message", message);
        last.put(channel, json.toString());
        subscribers.getOrDefault(channel, Set.of()).forEach(socket -> socket.send(json.toString()));
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        JsonObject credentials = json.has("credentials") ? json.getAsJsonObject("credentials") : new JsonObject();
        JsonObject user;
        synchronized (store) {
            user = store.sessionUser(new String[]{string(credentials, "token"), string(credentials, "hash")});
        }
        if (user == null || !json.has("channel"))
            return;
        String channel = json.get("channel").getAsString();
        subscribers.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(socket);
        String message = last.get(channel);
        if (message != null)
            socket.send(message);
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        subscribers.values().forEach(s -> s.remove(socket));
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }
}
