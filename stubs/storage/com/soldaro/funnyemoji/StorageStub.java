// Stand-in for Firebase Storage, which can't be had here: an HTTP server on 127.0.0.1 (free port)
// that answers GET .../o/images%2F<name>.png, whatever the bucket and token, with <name>.png from
// the folder it is given and 404 for a name it does not hold; and the one call that sends the
// storage's host to it for a run, every other https address going to the JDK's own handler.
package com.soldaro.funnyemoji;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageStub {
    public static final String HOST = "firebasestorage.googleapis.com";
    private static final Pattern OBJECT = Pattern.compile("/o/images(?:/|%2F)([^/]+\\.png)$");

    private StorageStub() {
    }

    /**
     * Serves the PNGs of folder and points the storage's host at the server. Once per JVM, as
     * Robolectric loads this class again in each sandbox: the flag is a System property.
     */
    public static synchronized void start(File folder) throws IOException {
        if (System.getProperty("storage.stub.port") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the raw path is matched, so the query is ignored and the PNG bytes come back
            // with or without alt=media, whereas Firebase Storage returns the object's JSON
            // metadata unless alt=media is asked for.
            Matcher m = OBJECT.matcher(exchange.getRequestURI().getRawPath());
            File png = m.find() ? new File(folder, m.group(1)) : null;
            if (!"GET".equals(exchange.getRequestMethod()) || png == null || !png.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(png.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        // Made before the factory is installed, so it keeps the JDK's https handler.
        URL jdkHttps = new URL("https://" + HOST + "/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (HOST.equalsIgnoreCase(u.getHost())) {
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
                return new URL(jdkHttps, u.toExternalForm()).openConnection();
            }
        });
        System.setProperty("storage.stub.port", String.valueOf(port));
    }
}
