// Stand-in for the maker's help-center and community API servers, which can't be had here. JDK only.
// It answers from stubs/data.txt: lines "notice UID SCENE TEXT" and "post LANG TITLE".
// Run it alone with `java stubs/ApiStub.java PORT`; tests start it in their JVM with start().
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ApiStub {

    private static String baseUrl;

    public static void main(String[] args) throws IOException {
        serve(Integer.parseInt(args[0]));
    }

    /** Starts the stand-in once, on 127.0.0.1 and a free port, and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            baseUrl = "http://127.0.0.1:" + serve(0).getAddress().getPort();
        }
        return baseUrl;
    }

    private static HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiStub::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        boolean notice = path.equals("/notice/unread");
        if (!notice && !path.equals("/entrance")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The uid's notices in the scene, or the posts in the language, the newest last.
        String prefix = notice ? "notice " + query.get("uid") + " " + query.get("scene") + " "
                : "post " + query.get("lang") + " ";
        int count = 0;
        String newest = "";
        for (String line : Files.readAllLines(Paths.get("stubs/data.txt"))) {
            if (line.startsWith(prefix)) {
                count++;
                newest = line.substring(prefix.length());
            }
        }
        String body = notice && query.getOrDefault("uid", "").isEmpty() ? "{\"code\":1,\"message\":\"no uid\"}"
                : "{\"code\":0,\"message\":\"ok\",\"data\":{\"count\":" + count
                + (notice ? "" : ",\"title\":\"" + newest.replace("\"", "\\\"") + "\"") + "}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
