// Part of the stand-in for the app's server (a replacement, not the real server), used by the tests and the start command.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's three API generations on one localhost port: {@code /mobileapi/v3/...},
 * {@code /mobileapi/v2/...} and {@code /mobileapi/v1/<locale>/...}, answering from {@link Store}.
 * It serves every call the app's Retrofit interfaces declare ({@code api/AuthService}, {@code api/ApiV1Service},
 * {@code api/ApiService}) with the method, path, body and reply shape they use; none is left unserved.
 */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private volatile boolean running;

    private StandInServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            Store store = Store.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer s = new StandInServer(http, pool, store);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            s.running = true;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public Store store() { return store; }

    public boolean isRunning() { return running; }

    public void stop() {
        if (!running) return;
        running = false;
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        StandInServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println(s.baseUrl());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { s.stop(); done.countDown(); }));
        done.await();
    }

    // ---- dispatch ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Call c = null;
        try {
            c = new Call(ex, store);
            List<String> p = c.segments;
            synchronized (store) {
                if (p.size() < 2 || !p.get(0).equals("mobileapi")) throw new Http(404, "unknown path");
                switch (p.get(1)) {
                    case "v3" -> V3Api.handle(c, store, p.subList(2, p.size()));
                    case "v2" -> V2Api.handle(c, store, p.subList(2, p.size()));
                    case "v1" -> {
                        if (p.size() < 4) throw new Http(404, "unknown path");
                        V1Api.handle(c, store, p.get(2), String.join("/", p.subList(3, p.size())));
                    }
                    default -> throw new Http(404, "unknown path");
                }
            }
        } catch (Http h) {
            if (c != null) c.send(h.status, "application/json", Store.WIRE.toJson(h.body).getBytes(StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e));
            if (c != null) c.send(500, "application/json", o.toString().getBytes(StandardCharsets.UTF_8), null);
        } finally {
            if (c != null && c.status == 0) c.log();
            ex.close();
        }
    }

    /** An HTTP answer other than 2xx, thrown by handlers. */
    static final class Http extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Http(int status, JsonObject body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }

        Http(int status, String error) { this(status, obj("error", error)); }
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    /** One request: method, decoded path segments, query, body, and the ways to answer. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        int status;
        /** Where the answer is logged, before it leaves, so a client that has it finds it in the log. */
        final Store store;
        /** Set when a route's path matched but its method did not (answer 405 instead of 404). */
        boolean pathKnown;

        Call(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            this.store = store;
            this.method = ex.getRequestMethod().toUpperCase();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segments.add(dec(s.replace("+", "%2B")));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) query.put(dec(kv), "");
                else query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            body = ex.getRequestBody().readAllBytes();
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        String q(String name) { return query.get(name); }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String contentType() { return header("Content-Type"); }

        JsonObject json() {
            String t = new String(body, StandardCharsets.UTF_8).trim();
            if (t.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(t);
            if (!e.isJsonObject()) throw new Http(400, "a JSON object is expected");
            return e.getAsJsonObject();
        }

        /** True when method is one of {@code methods} and the path matches the pattern ("*" = any one segment). */
        boolean is(List<String> path, String methods, String... pattern) {
            if (path.size() != pattern.length) return false;
            for (int i = 0; i < pattern.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
            if (Arrays.asList(methods.split(",")).contains(method)) return true;
            pathKnown = true;
            return false;
        }

        Http notFound() { return pathKnown ? new Http(405, "method not allowed") : new Http(404, "unknown path"); }

        void json(int status, Object o) {
            String s = o instanceof JsonElement e ? Store.WIRE.toJson(e) : Store.WIRE.toJson(o);
            send(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
        }

        void send(int status, String contentType, byte[] data, String fileName) {
            if (this.status != 0) return;
            this.status = status;
            log();
            try {
                if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
                if (fileName != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
                boolean empty = status == 204 || data == null || data.length == 0;
                ex.sendResponseHeaders(status, empty ? -1 : data.length);
                if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void noContent() { send(204, null, null, null); }

        void log() {
            synchronized (store) { store.requestLog.add(method + " " + ex.getRequestURI() + " -> " + status); }
        }
    }
}
