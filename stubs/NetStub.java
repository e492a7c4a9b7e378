/*
 * Stand-in for the game's two network partners, which can't be had here:
 *  - the BuzzCity ad network (plain stand-in): /show.php answers the animated GIF banner
 *    kept beside this file (stubs/banner.gif), /click.php a short text page;
 *  - the escape-registration server (replacement): /redroom/vote.php?d=SECONDS&n=NAME
 *    records that escape in memory and answers the escapes so far, fastest first, one
 *    "name mm:ss" a line; without n it records nothing and answers the same list.
 * It listens on 127.0.0.1 only and is the emulator JVM's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), which points the fixed addresses
 * in the game's code at this machine. Run from the project root: java stubs/NetStub.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetStub {

    private static final List<Object[]> escapes = new ArrayList<>(); // {name, seconds}

    public static void main(String[] args) throws IOException {
        byte[] banner = Files.readAllBytes(Paths.get("stubs", "banner.gif"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.endsWith("/show.php")) {
                answer(exchange, 200, "image/gif", banner);
            } else if (path.endsWith("/click.php")) {
                answer(exchange, 200, "text/plain", "Red Room: thank you for visiting our sponsor.\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/redroom/vote.php")) {
                answer(exchange, 200, "text/plain; charset=utf-8", vote(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("NetStub on 127.0.0.1:" + args[0]);
    }

    private static synchronized String vote(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (params.get("n") != null && params.get("d") != null) {
            escapes.add(new Object[] {params.get("n"), Integer.parseInt(params.get("d"))});
            escapes.sort(Comparator.comparingInt(e -> (Integer) e[1]));
        }
        StringBuilder list = new StringBuilder();
        for (Object[] e : escapes) {
            int seconds = (Integer) e[1];
            list.append(list.length() > 0 ? "\n" : "").append(String.format("%s %02d:%02d", e[0], seconds / 60, seconds % 60));
        }
        return list.toString();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
