/*
 * API stand-in for the app's server, used in tests and the start command. It listens on the host
 * and port of the system property server.url, answers every endpoint the app calls (routed by the
 * last path segment, whatever the prefix) from the seed in stubs/server-data (or the folder named
 * by the system property standin.data), and serves placeholder media under /media/.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class ApiServer {

    /** One request as received: endpoint is the last path segment, params the query and form fields. */
    public record Request(String endpoint, String method, String path, Map<String, String> params) {
    }

    /**
     * Robolectric loads this class again in each sandbox, so the running server is kept in the
     * system properties (JDK types only) and start() points it at the calling copy's handler.
     */
    private static final String SLOT = "standin.server.handler";
    private static final HttpHandler HANDLER = ApiServer::handle;
    private static final List<Request> LOG = Collections.synchronizedList(new ArrayList<>());
    private static volatile Store store;
    private static volatile boolean failing;

    private ApiServer() {
    }

    /** Starts the server once per JVM; later calls only make this copy the one that answers. */
    public static synchronized void start() {
        if (store == null) {
            store = load();
        }
        Properties props = System.getProperties();
        synchronized (props) {
            @SuppressWarnings("unchecked")
            AtomicReference<HttpHandler> slot = (AtomicReference<HttpHandler>) props.get(SLOT);
            if (slot == null) {
                slot = new AtomicReference<>();
                listen(slot);
                props.put(SLOT, slot);
            }
            slot.set(HANDLER);
        }
    }

    /**
     * Reloads the seed: clears likes, users made by login, coins, ads reports, paid transactions,
     * settings set by tests, the failing switch and the request log.
     */
    public static synchronized void reset() {
        store = load();
        failing = false;
        LOG.clear();
    }

    /** Marks a UPI transaction paid, so store_subscribed with this id answers statuscode "1". */
    public static void markPaid(String transactionId) {
        store().markPaid(transactionId);
    }

    /** While true, every request is answered with HTTP 500. */
    public static void setFailing(boolean on) {
        failing = on;
    }

    /** Sets one value of the seed's settings (setting and the *_setting endpoints answer it). */
    public static void setSetting(String key, String value) {
        store().setSetting(key, value);
    }

    /** The requests received since start or the last reset, oldest first. */
    public static List<Request> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** A video (main feed or comedy) with its current counts, as the lists answer it; null if unknown. */
    public static JsonObject video(String id) {
        return store().video(id);
    }

    /**
     * A user's record: profile, likes (video ids, oldest first), coins (video ids), ads
     * (ads_type/ads_log pairs) and subscription_plan_id; null if unknown.
     */
    public static JsonObject user(String userId) {
        return store().user(userId);
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private static void listen(AtomicReference<HttpHandler> slot) {
        URI uri = base();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
            server.createContext("/", exchange -> slot.get().handle(exchange));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts the server,
            // so a JVM whose work is done does not stay up for the stand-in.
            Thread starter = new Thread(server::start, "api-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException("API stand-in cannot listen on " + uri, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("API stand-in: interrupted while starting", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, params);
                }
            }
            LOG.add(new Request(endpoint, ex.getRequestMethod(), path, Collections.unmodifiableMap(params)));

            int code = 200;
            String contentType = "application/json";
            byte[] body;
            try {
                if (failing) {
                    code = 500;
                    body = json("0", "Server error");
                } else if (path.startsWith("/media/") && (path.endsWith(".mp4") || path.endsWith(".png"))) {
                    contentType = path.endsWith(".mp4") ? "video/mp4" : "image/png";
                    body = Files.readAllBytes(dataDir().resolve(path.endsWith(".mp4") ? "placeholder.mp4" : "placeholder.png"));
                } else if (endpoint.equals("Userform")) {
                    contentType = "text/html";
                    body = userForm(params.getOrDefault("token", ""));
                } else {
                    JsonElement answer = store().answer(endpoint, params);
                    code = answer == null ? 404 : 200;
                    body = answer == null ? json("0", "No such endpoint") : answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                body = json("0", String.valueOf(e));
            }
            send(ex, code, contentType, body);
        }
    }

    private static byte[] json(String statuscode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", statuscode);
        o.addProperty("message", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The page that the banner's USER_FORM action opens in a web view. */
    private static byte[] userForm(String token) {
        String html = "<html><body><h1>User form</h1><form method=\"post\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + token.replaceAll("[^0-9a-fA-F]", "") + "\">"
                + "<input name=\"name\" placeholder=\"Name\"><button>Send</button></form></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=UTF-8" : type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- setup --------------------------------------------------------------------------------

    private static Store store() {
        if (store == null) {
            synchronized (ApiServer.class) {
                if (store == null) {
                    store = load();
                }
            }
        }
        return store;
    }

    private static Store load() {
        try {
            String base = base().toString();
            return new Store(dataDir().resolve("seed.json"), base.endsWith("/") ? base : base + "/");
        } catch (IOException e) {
            throw new UncheckedIOException("API stand-in cannot read its seed in " + dataDir().toAbsolutePath(), e);
        }
    }

    private static URI base() {
        String url = System.getProperty("server.url");
        if (url == null || !url.startsWith("http://")) {
            throw new IllegalStateException("API stand-in: set -Dserver.url=http://127.0.0.1:PORT/ (now " + url + ")");
        }
        return URI.create(url);
    }

    private static Path dataDir() {
        return Path.of(System.getProperty("standin.data", "stubs/server-data"));
    }
}
