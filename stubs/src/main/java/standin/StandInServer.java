/*
 * Stand-in for the content API, the push server and the oEmbed lookup, used by the tests and the
 * start command; not the real servers.
 *
 * Every host name the app uses is mapped to 127.0.0.1, so all requests reach this one HTTPS server
 * and are routed by path only. Content answers are built from /standin/data.json (see ContentApi);
 * the push endpoints keep their subscriptions in memory.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static HttpsServer server;
    private static ExecutorService executor;
    private static ContentApi content;

    /** Push subscriptions: token -> device id. Kept for the life of the JVM. */
    private static final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    /** Every request path (with its query), in arrival order. */
    private static final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    /** Answers set for a path (without its query): status and JSON body, as a faulty server gives. */
    private static final Map<String, Map.Entry<Integer, JsonElement>> answers = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    /** Starts the server once; later calls do nothing while it is running. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        String keystore = System.getProperty("standin.keystore");
        if (keystore == null || keystore.isEmpty()) {
            throw new IllegalStateException("system property standin.keystore is not set");
        }
        char[] password = System.getProperty("standin.password", "changeit").toCharArray();
        int port = Integer.parseInt(System.getProperty("standin.port", "443"));
        try {
            if (content == null) {
                content = ContentApi.load();
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", StandInServer::handle);
            executor = Executors.newFixedThreadPool(4);
            https.setExecutor(executor);
            https.start();
            server = https;
        } catch (Exception e) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            throw new IllegalStateException("could not start the stand-in server on port " + port, e);
        }
    }

    /** Stops the server so that requests fail; a later start() starts it again. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** A copy of the subscribed push tokens: token -> device id. */
    public static Map<String, String> subscribedTokens() {
        return new LinkedHashMap<>(subscriptions);
    }

    /** A copy of the request paths (with query) received so far, in order. */
    public static List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public static void clearRequests() {
        requestLog.clear();
    }

    /** Answers GETs of this path with this status and JSON body, in place of the content. */
    public static void answer(String path, int status, String json) {
        answers.put(path, new AbstractMap.SimpleEntry<>(status, JsonParser.parseString(json)));
    }

    public static void clearAnswers() {
        answers.clear();
    }

    // ---- request handling ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requestLog.add(rawQuery == null ? rawPath : rawPath + "?" + rawQuery);

            Map<String, String> query = parseForm(rawQuery);
            String method = exchange.getRequestMethod();
            JsonElement body = null;
            Map.Entry<Integer, JsonElement> set = method.equals("GET") ? answers.get(rawPath) : null;
            if (set != null) {
                send(exchange, set.getKey(), set.getValue());
                return;
            }
            if (method.equals("POST") && rawPath.equals("/api/subscribe")) {
                body = subscribe(parseForm(readBody(exchange)));
            } else if (method.equals("POST") && rawPath.equals("/api/unsubscribe")) {
                body = unsubscribe(parseForm(readBody(exchange)));
            } else if (method.equals("GET") && rawPath.equals("/oembed")) {
                String url = query.getOrDefault("url", "");
                if (url.isEmpty()) {
                    send(exchange, 400, message("missing url"));
                    return;
                }
                body = oembed(url);
            } else if (method.equals("GET") && rawPath.equals("/sitebrandapps/")) {
                body = content.siteList();
            } else if (method.equals("GET")) {
                body = content.answer(splitPath(rawPath), query);
            }
            if (body == null) {
                send(exchange, 404, message("not found"));
            } else {
                send(exchange, 200, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, message("stand-in error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** Stores token -> device_id when type, token and device_id are all given. */
    private static JsonObject subscribe(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        String deviceId = form.getOrDefault("device_id", "");
        if (form.getOrDefault("type", "").isEmpty() || token.isEmpty() || deviceId.isEmpty()) {
            return status("0");
        }
        subscriptions.put(token, deviceId);
        return status("1");
    }

    private static JsonObject unsubscribe(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        boolean removed = !token.isEmpty() && subscriptions.remove(token) != null;
        return status(removed ? "1" : "0");
    }

    /**
     * The answer holds only "html", while the oEmbed standard also requires "type" and "version"
     * in every response. The query's "maxwidth", "maxheight" and "format" are ignored here, so
     * JSON comes back even for format=xml, where a provider following the standard answers 501 for
     * a format it does not support.
     */
    private static JsonObject oembed(String url) {
        JsonObject body = new JsonObject();
        body.addProperty("html", "<blockquote class=\"instagram-media\" data-instgrm-permalink=\"" + url
                + "\"><a href=\"" + url + "\">Instagram post</a></blockquote>"
                + "<script async src=\"//www.instagram.com/embed.js\"></script>");
        return body;
    }

    // ---- small helpers ----

    /** Path segments, URL-decoded, without empty ones. */
    private static List<String> splitPath(String rawPath) {
        List<String> parts = new ArrayList<>();
        for (String part : rawPath.split("/")) {
            if (!part.isEmpty()) {
                parts.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /** Parses "a=1&b=2" (query string or form body); the first value of a name wins. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = ContentApi.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String value) {
        JsonObject body = new JsonObject();
        body.addProperty("status", value);
        return body;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }
}
