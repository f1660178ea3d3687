/*
 * Keeps one WebSocket connection to the bridge program and sends haptics over it as JSON text.
 * restart drops the old socket and starts an asynchronous connect. Its callback installs the new
 * socket only if no later restart has replaced the attempt. trigger appends each send to one
 * chain, so at most one send is pending. The instance lock guards all fields, including inside the
 * connect callback.
 */
package dev.lanrorio.bridge;

import dev.lanrorio.LanroRioClient;
import dev.lanrorio.config.ConfigManager;
import dev.lanrorio.config.HapticConfig;

import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/** WebSocket client of the bridge program: one text message {"pattern":P,"intensity":I} per haptic. */
public final class HapticBridge {
    /**
     * The latest connect attempt. The completion callback compares itself with this field to tell
     * that a later restart has superseded it.
     */
    private CompletableFuture<WebSocket> connecting;
    private WebSocket socket;
    /** Sends are chained, since the JDK refuses a send while another is pending. */
    private CompletableFuture<?> sending = CompletableFuture.completedFuture(null);

    /** Closes any open connection and connects anew to the configured URL, without blocking the caller. */
    public synchronized void restart() {
        if (socket != null) {
            WebSocket old = socket;
            // The close is chained after pending sends. handle turns an earlier failure into null,
            // so a failed send cannot skip the close.
            sending = sending.handle((r, e) -> null).thenCompose(x -> old.sendClose(WebSocket.NORMAL_CLOSURE, ""));
        }
        // Cleared before the new attempt, so isConnected reports false and trigger drops haptics
        // until the new socket is installed.
        socket = null;
        connecting = null;
        HapticConfig config = ConfigManager.get();
        String url = config.bridgeUrl;
        try {
            HttpClient.Builder client = HttpClient.newBuilder();
            // When trustAllCertificates is set, the client gets a TLS context whose trust manager
            // accepts any server chain. Otherwise the JDK's default trust applies.
            if (config.trustAllCertificates) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] {new TrustAll()}, null);
                client.sslContext(context);
            }
            CompletableFuture<WebSocket> attempt = client.build().newWebSocketBuilder()
                    .buildAsync(URI.create(url), new WebSocket.Listener() { });
            connecting = attempt;
            attempt.whenComplete((ws, error) -> {
                // The callback may run on an HttpClient thread, so it takes the same lock as
                // restart and trigger.
                synchronized (this) {
                    if (error != null) {
                        LanroRioClient.LOGGER.warn("[lanrorio] cannot connect to bridge {}: {}", url, error.toString());
                    } else if (attempt != connecting) {
                        ws.abort(); // a later restart superseded this attempt
                    } else {
                        socket = ws;
                        LanroRioClient.LOGGER.info("[lanrorio] connected to bridge {}", url);
                    }
                }
            });
        } catch (Exception e) {
            // Failures before the attempt starts land here, such as URI.create rejecting a
            // malformed URL. The bridge then stays disconnected until the next restart.
            LanroRioClient.LOGGER.warn("[lanrorio] cannot connect to bridge {}: {}", url, e.toString());
        }
    }

    public synchronized boolean isConnected() {
        // A socket counts as connected only while both directions are open, so a close from the
        // server makes this false.
        return socket != null && !socket.isOutputClosed() && !socket.isInputClosed();
    }

    /** Sends one haptic when connected, else drops it. */
    public synchronized void trigger(int pattern, int intensity) {
        if (!isConnected()) return;
        WebSocket ws = socket;
        // Pattern 1 and intensity 80 give {"pattern":1,"intensity":80}.
        String message = "{\"pattern\":" + pattern + ",\"intensity\":" + intensity + "}";
        // ws is captured now, so a queued send still goes to the socket that was current when
        // trigger ran. handle swallows the previous send's failure, so one failed send does not
        // stall the chain.
        sending = sending.handle((r, e) -> null).thenCompose(x -> ws.sendText(message, true))
                .whenComplete((r, e) -> {
                    if (e != null) LanroRioClient.LOGGER.warn("[lanrorio] bridge send failed: {}", e.toString());
                });
    }

    /** Accepts any server certificate and host name; an X509ExtendedTrustManager so the JDK adds no host check. */
    private static final class TrustAll extends X509ExtendedTrustManager {
        @Override public void checkClientTrusted(X509Certificate[] chain, String authType) { }
        @Override public void checkServerTrusted(X509Certificate[] chain, String authType) { }
        @Override public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) { }
        @Override public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) { }
        @Override public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) { }
        @Override public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) { }
        @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    }
}
