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
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseServer extends WebSocketServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, Object> tree;
    private boolean started;
    private final Map<WebSocket, Map<String, Object>> listens = new ConcurrentHashMap<WebSocket, Map<String, Object>>();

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
        for (Map.Entry<WebSocket, Map<String, Object>> entry : listens.entrySet()) {
            for (String listened : entry.getValue().keySet()) {
                send(entry.getKey(), update(listened));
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

    private Map<String, Object> update(String path) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("p", path);
        body.put("d", valueAt(path));
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("a", "d");
        data.put("b", body);
        return data;
    }

    private void send(WebSocket socket, Map<String, Object> data) {
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("t", "d");
        message.put("d", data);
        try {
            socket.send(JSON.writeValueAsString(message));
        } catch (IOException | RuntimeException e) {
            // A socket that closed meanwhile gets nothing.
        }
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        listens.put(socket, new ConcurrentHashMap<String, Object>());
        Map<String, Object> hello = new HashMap<String, Object>();
        hello.put("ts", System.currentTimeMillis());
        hello.put("v", "5");
        hello.put("h", handshake.getFieldValue("Host"));
        hello.put("s", "standin-" + socket.getRemoteSocketAddress().getPort());
        Map<String, Object> control = new HashMap<String, Object>();
        control.put("t", "h");
        control.put("d", hello);
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("t", "c");
        message.put("d", control);
        try {
            socket.send(JSON.writeValueAsString(message));
        } catch (IOException e) {
            socket.close();
        }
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
        Map<String, Object> listened = listens.get(socket);
        if (("q".equals(action) || "l".equals(action)) && listened != null) {
            String path = (String) body.get("p");
            listened.put(path, Boolean.TRUE);
            synchronized (this) {
                send(socket, update(path));
            }
        } else if ("n".equals(action) && listened != null) {
            listened.remove(body.get("p"));
        }
        Object id = request.get("r");
        if (id != null) {
            Map<String, Object> status = new HashMap<String, Object>();
            status.put("s", "ok");
            status.put("d", new HashMap<String, Object>());
            Map<String, Object> reply = new HashMap<String, Object>();
            reply.put("r", id);
            reply.put("b", status);
            send(socket, reply);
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
