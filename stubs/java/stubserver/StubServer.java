// Stand-in for the app's backend (the Ixretec server, which is not available here): its REST API as the
// Retrofit interfaces in com.ixretec.ixretec.api.services declare it, and its OAuth token endpoint. It
// listens on loopback, starts from the seed data in stubs/resources/seed.json and keeps in memory what
// is posted. The endpoints are registered in the *Routes classes of this package, one section per API
// interface; JSON field names are those of the app's model classes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The port of the server address the app reads (server_url in src/main/res/values/server.xml). */
    public static final int DEFAULT_PORT = 8080;
    /** The seed data, relative to the project directory. */
    public static final String SEED = "stubs/resources/seed.json";

    static final Gson GSON = new GsonBuilder().create();

    /** Answers one request: a JSON value, or null for an empty 204 answer. */
    interface Handler {
        JsonElement handle(Req req);
    }

    /** An error answer: status and the message of an HttpError body. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Fail(int status, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty("message", message);
        }
    }

    static Fail fail(int status, String message) {
        return new Fail(status, message);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One request: its path and query parameters, its body and the account whose token it carries. */
    static final class Req {
        final Store store;
        final String method;
        final Map<String, String> params;
        final Map<String, List<String>> query;
        final byte[] bytes;
        final String body;
        final String contentType;
        final JsonObject caller;
        final String url;
        /** Headers of the answer. */
        final Map<String, String> headers = new LinkedHashMap<>();
        /** An answer that is no JSON (a stored file), and its content type. */
        byte[] raw;
        String rawType;

        Req(Store store, String method, Map<String, String> params, Map<String, List<String>> query, byte[] bytes,
            String contentType, JsonObject caller, String url) {
            this.store = store;
            this.method = method;
            this.params = params;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.contentType = contentType;
            this.caller = caller;
            this.url = url;
        }

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        Integer intQuery(String name) {
            String value = query(name);
            try {
                return value == null ? null : Integer.valueOf(value);
            } catch (NumberFormatException e) {
                throw fail(400, "Query parameter " + name + " is no number: " + value);
            }
        }

        Boolean boolQuery(String name) {
            String value = query(name);
            return value == null ? null : Boolean.valueOf(value);
        }

        /** The JSON object of the body; 400 without one. */
        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // answered below
            }
            throw fail(400, "The body is no JSON object");
        }

        /** The fields of a form-encoded body. */
        Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            splitQuery(body).forEach((key, values) -> form.put(key, values.get(0)));
            return form;
        }

        /** The caller's account id. */
        String me() {
            return Store.str(caller, "id");
        }

        /** The company the caller acts for. */
        String myCompany() {
            return Store.str(caller, "activeCompany");
        }

        /**
         * The page that the page and items_per_page parameters ask for (all items without them); sets
         * the Link header to the next page when there is one.
         */
        List<JsonObject> page(List<JsonObject> items) {
            Integer page = intQuery("page");
            Integer size = intQuery("items_per_page");
            if (page == null && size == null) {
                return items;
            }
            int p = page == null ? 1 : page;
            int n = size == null ? 20 : size;
            if (p < 1 || n < 1) {
                throw fail(400, "page and items_per_page start at 1");
            }
            int from = Math.min((p - 1) * n, items.size());
            int to = Math.min(from + n, items.size());
            if (to < items.size()) {
                headers.put("Link", "<" + withQuery(url, "page", String.valueOf(p + 1)) + ">; rel=\"next\"");
            }
            return items.subList(from, to);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        Views views = new Views(store);
        OauthRoutes.register(this, store);
        MemberRoutes.register(this, store, views);
        MessageRoutes.register(this, store, views);
        IssueRoutes.register(this, store, views);
        FormRoutes.register(this, store, views);
        FigureRoutes.register(this, store, views);
        BookingRoutes.register(this, store, views);
        AlarmRoutes.register(this, store, views);
        FileRoutes.register(this, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on loopback with the seed data; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(SEED));
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return new StubServer(port, seed);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address of the API and the token endpoint, ending in a slash, for Retrofit's base URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port [seed file]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = Paths.get(args.length > 1 ? args[1] : SEED);
        StubServer server = start(port, seed);
        System.out.println("Stand-in server at " + server.getBaseUrl() + " (seed " + seed + ")");
    }

    /** An endpoint that needs a valid bearer token. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** An endpoint that can be called without a token (signing up, the token endpoint itself). */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        JsonElement answer;
        byte[] raw = null;
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            URI uri = exchange.getRequestURI();
            String[] segments = uri.getRawPath().substring(1).split("/");
            for (int i = 0; i < segments.length; i++) {
                segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String url = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            String method = exchange.getRequestMethod();
            Route route = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (r.match(r.method, segments) != null) {
                    pathKnown = true;
                }
                params = r.match(method, segments);
                if (params != null) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                throw fail(pathKnown ? 405 : 404, "No endpoint " + method + " " + uri.getRawPath());
            }
            Req req;
            synchronized (store) {
                JsonObject caller = store.caller(exchange.getRequestHeaders().getFirst("Authorization"));
                if (caller == null && !route.open) {
                    Fail fail = fail(401, "A valid bearer token is needed");
                    fail.headers.put("WWW-Authenticate", "Bearer");
                    throw fail;
                }
                req = new Req(store, method, params, splitQuery(uri.getRawQuery()), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"), caller, url);
                store.viewer = req.me();
                answer = route.handler.handle(req);
            }
            headers.putAll(req.headers);
            status = answer == null && req.raw == null ? 204 : 200;
            raw = req.raw;
            if (raw != null) {
                headers.put("Content-Type", req.rawType);
            }
        } catch (Fail fail) {
            status = fail.status;
            answer = fail.body;
            headers.putAll(fail.headers);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = fail(500, String.valueOf(e)).body;
        }
        headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        if (raw != null) {
            exchange.sendResponseHeaders(status, raw.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw);
            }
        } else if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static Map<String, List<String>> splitQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    /** The URL with the query parameter set to the value. */
    static String withQuery(String url, String name, String value) {
        int q = url.indexOf('?');
        StringBuilder out = new StringBuilder(q < 0 ? url : url.substring(0, q)).append('?');
        String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
        boolean set = false;
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                boolean same = URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8).equals(name);
                out.append(same ? encoded : pair).append('&');
                set |= same;
            }
        }
        if (!set) {
            out.append(encoded).append('&');
        }
        return out.substring(0, out.length() - 1);
    }
}
