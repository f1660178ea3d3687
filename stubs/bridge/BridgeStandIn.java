// Stand-in for the bridge program that drives the haptic device: a WebSocket server on localhost (wss:// with a
// PKCS12 keystore) that prints each haptic it receives and keeps it for tests.
package bridge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class BridgeStandIn extends WebSocketServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private BridgeStandIn(int port) { super(new InetSocketAddress("localhost", port)); }

    /** Starts on the port (0: any free one), serving wss:// when a keystore is given; returns once listening. */
    public static BridgeStandIn open(int port, String keystore, String password) throws Exception {
        BridgeStandIn server = new BridgeStandIn(port);
        if (keystore != null) {
            KeyStore store = KeyStore.getInstance(new File(keystore), password.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(context));
        }
        server.setReuseAddr(true);
        server.start();
        server.started.await();
        return server;
    }

    /** Arguments: port [keystore.p12 password]. */
    public static void main(String[] args) throws Exception {
        open(Integer.parseInt(args[0]), args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("bridge stand-in listening on port " + args[0]);
    }

    @Override public void onStart() { started.countDown(); }

    @Override public void onMessage(WebSocket conn, String message) {
        JsonObject haptic = JsonParser.parseString(message).getAsJsonObject();
        String line = "pattern=" + haptic.get("pattern") + " intensity=" + haptic.get("intensity");
        System.out.println(line);
        received.add(line);
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    @Override public void onError(WebSocket conn, Exception e) {
        System.out.println("bridge stand-in error: " + e);
        if (conn == null) started.countDown(); // the server itself failed to start
    }
}
