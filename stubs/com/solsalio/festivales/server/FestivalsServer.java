/*
 * Stand-in for the festivals server, which can't be had: a small server on the JDK's HTTP server,
 * on 127.0.0.1 and the port that its caller gives. It serves the image files of a folder, and it
 * keeps which device has alerts on for which festival: each /push?registerId=R&festivalId=F
 * switches that pair and answers the new state, 1 (on) or 0 (off).
 */
package com.solsalio.festivales.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FestivalsServer {
    private final HttpServer server;
    private final Set<String> alertsOn = new HashSet<String>();

    public FestivalsServer(int port, File imagesFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/push", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String pair = query.get("registerId") + "/" + query.get("festivalId");
            boolean on;
            synchronized (alertsOn) {
                on = alertsOn.add(pair) || !alertsOn.remove(pair);
            }
            answer(exchange, 200, (on ? "1" : "0").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            File file = new File(imagesFolder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                answer(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that the app's setting takes, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
