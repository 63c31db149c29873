/*
 * The host's part under Robolectric, not part of the product: a stand-in for the maker's server, which
 * is not rebuilt. A loopback HTTP server on a free port serves the files under stubs/server/ as they
 * are, and start() points the app's "redirect_base_url" setting at it.
 */
package com.talvolio.smusicplayer3dpro.host;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HostServer {
    private static final File ROOT = new File("stubs/server");
    private static HttpServer server;

    /** Starts the server (once) and points the app's server address at it; returns that address. */
    public static synchronized String start(Context context) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the host server", e);
            }
            server.createContext("/", exchange -> {
                File file = new File(ROOT, exchange.getRequestURI().getPath());
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppPreferents.getInstance(context).setString("redirect_base_url", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
