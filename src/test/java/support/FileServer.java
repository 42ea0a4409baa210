/*
 * Serves in-memory byte arrays over HTTP on a loopback port picked by the OS, for download tests.
 * put fills and registers a body and returns its URL, and get returns those bytes to compare with
 * a download. requests counts every request, 404s included. await polls a condition, and close
 * stops the server without a grace delay.
 */
package support;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** A file server on 127.0.0.1 for download tests: serves the bytes put under a path, 404 otherwise. */
public final class FileServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Only the path is matched, so a query string does not change which body is served.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // For a zero-size body this length is 0, which HttpServer sends as a chunked response
            // rather than a fixed empty one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException stoppedReading) {
                // the client stopped early
            }
        });
        server.start();
    }

    /** Serves size bytes (0, 1, 2, ... mod 251) under path and gives its url. */
    public String put(String path, int size) {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            // Values wrap every 251 positions, so index 300 holds 49; values above 127 become
            // negative bytes, so 200 is stored as -56.
            body[i] = (byte) (i % 251);
        }
        files.put(path, body);
        return url(path);
    }

    public byte[] get(String path) {
        return files.get(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits up to ten seconds for the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 polls 50 ms apart make the ten seconds, and the condition is checked once more after
        // the last sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
