// Stand-in for the Firebase Realtime Database server, which can't be had here. It listens on
// loopback for the real Firebase client's WebSocket, speaks the part of its protocol that the app
// uses (handshake, listen, unlisten, a reply to every request), serves a JSON tree read from a
// data file, and sends each listener the value at its path, again whenever set() changes the tree.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseServer extends WebSocketServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, Object> tree;
    private boolean started;
    private final Map<WebSocket, Set<String>> listens = new ConcurrentHashMap<WebSocket, Set<String>>();

    @SuppressWarnings("unchecked")
    public FirebaseServer(int port, File data) throws IOException {
        super(new InetSocketAddress("127.0.0.1", port));
        tree = JSON.readValue(data, Map.class);
        setReuseAddr(true);
    }

    /** Starts a server on the port of a link such as http://localhost:8590/ and waits until it listens. */
    public static FirebaseServer start(String link, File data) throws Exception {
        FirebaseServer server = new FirebaseServer(java.net.URI.create(link).getPort(), data);
        server.start();
        synchronized (server) {
            while (!server.started) {
                server.wait();
            }
        }
        return server;
    }

    @Override
    public synchronized void onStart() {
        started = true;
        notifyAll();
    }

    /** Sets the value at a path and sends every listener the value at its own path. */
    @SuppressWarnings("unchecked")
    public synchronized void set(String path, Object value) {
        String[] keys = path.replaceAll("^/+|/+$", "").split("/");
        Map<String, Object> node = tree;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(keys[keys.length - 1], value);
        // Every listener gets its whole value again, even when the change lies outside its path;
        // the real server sends only changed data.
        for (Map.Entry<WebSocket, Set<String>> entry : listens.entrySet()) {
            for (String listened : entry.getValue()) {
                send(entry.getKey(), "d", update(listened));
            }
        }
    }

    private synchronized Object valueAt(String path) {
        Object node = tree;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A JSON object of the given keys and values, in turn. */
    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** The data message that sets a listener's value. */
    private Map<String, Object> update(String path) {
        return object("a", "d", "b", object("p", path, "d", valueAt(path)));
    }

    /** Sends a message of type "d" (data) or "c" (control). */
    private void send(WebSocket socket, String type, Map<String, Object> data) {
        try {
            socket.send(JSON.writeValueAsString(object("t", type, "d", data)));
        } catch (IOException | RuntimeException e) {
            // A socket that closed meanwhile gets nothing.
        }
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        listens.put(socket, ConcurrentHashMap.<String>newKeySet());
        send(socket, "c", object("t", "h", "d", object("ts", System.currentTimeMillis(), "v", "5",
                "h", handshake.getFieldValue("Host"), "s", "standin-" + socket.getRemoteSocketAddress().getPort())));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(WebSocket socket, String text) {
        // Keep-alives and frame counts are bare numbers; this client's requests fit in one frame.
        if (text.matches("\\d+")) {
            return;
        }
        Map<String, Object> message;
        try {
            message = JSON.readValue(text, Map.class);
        } catch (IOException e) {
            socket.close();
            return;
        }
        if (!"d".equals(message.get("t"))) {
            return;
        }
        Map<String, Object> request = (Map<String, Object>) message.get("d");
        Map<String, Object> body = (Map<String, Object>) request.get("b");
        String action = (String) request.get("a");
        Set<String> listened = listens.get(socket);
        if (("q".equals(action) || "l".equals(action)) && listened != null) {
            String path = (String) body.get("p");
            listened.add(path);
            synchronized (this) {
                send(socket, "d", update(path));
            }
        } else if ("n".equals(action) && listened != null) {
            listened.remove(body.get("p"));
        }
        // Every request with an id is answered "ok", but puts and merges leave the tree unchanged,
        // unlike the real database, which applies them.
        Object id = request.get("r");
        if (id != null) {
            send(socket, "d", object("r", id, "b", object("s", "ok", "d", object())));
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        listens.remove(socket);
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket == null) {
            e.printStackTrace();
        }
    }
}
