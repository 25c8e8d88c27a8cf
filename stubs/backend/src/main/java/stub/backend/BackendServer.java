// Stands in for the app's backend (the Wwj, Tp5, Kwy, WwjV2 and Sxf services and the push websocket):
// a small server on 127.0.0.1 that answers from its own Store and what the app sends.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's HttpApi points each service under its own prefix of {@link #baseUrl()}:
 * {@link #WWJ}, {@link #TP5}, {@link #KWY}, {@link #WWJ_V2}, {@link #SXF}. A path the app's
 * interface names absolutely ("/api/...") arrives as it is. Routes register whole paths.
 */
public class BackendServer {

    public static final String WWJ = "/wwj/";
    public static final String TP5 = "/tp5/";
    public static final String KWY = "/kwy/";
    public static final String WWJ_V2 = "/wwjv2/";
    public static final String SXF = "/sxf/";

    /** Answers one request; a String or byte[] is written as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** What the app sent: the form fields, the JSON body, the query and the headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        public final JsonElement json;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                String body, JsonElement json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.json = json;
        }

        /** A field from the form, else the JSON object's top level (as text), else the query. */
        public String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        public JsonObject jsonObject() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A Wwj answer: errcode "0" (or the error and its message) plus the given fields. */
    public static Map<String, Object> wwj() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", "ok");
        return m;
    }

    public static Map<String, Object> wwjError(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "1");
        m.put("errmsg", msg);
        return m;
    }

    /** A Tp5 answer: errcode "0" and result (or the error and its message). */
    public static Map<String, Object> tp5(Object result) {
        Map<String, Object> m = wwj();
        m.put("result", result);
        return m;
    }

    public static Map<String, Object> tp5Error(String msg) {
        return wwjError(msg);
    }

    /** A Kwy answer: code "0" and data (or the error and its message). */
    public static Map<String, Object> kwy(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> kwyError(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1");
        m.put("msg", msg);
        return m;
    }

    /** The staff whose session the request carries (header "sessionid"), or null. */
    public Store.Staff staffOf(Request req) {
        return store.staffOfSession(req.header("sessionid"));
    }

    /** The shop of the request's session, or null. */
    public Store.Shop shopOf(Request req) {
        Store.Staff st = staffOf(req);
        return st == null ? null : store.shop(st.shop_id);
    }

    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> unknown = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private HttpServer http;
    private Hub ws;

    public BackendServer() {
        this(Store.seeded());
    }

    public BackendServer(Store store) {
        this.store = store;
        new LoginRoutes(this).register();
        new CashRoutes(this).register();
        new PayRoutes(this).register();
        new OfficeRoutes(this).register();
        new DeviceRoutes(this).register();
        new WebRoutes(this).register();
        new SdkRoutes(this).register();
        new GroupBuyRoutes(this).register();
    }

    public Store store() {
        return store;
    }

    public void register(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * For a test only: the route of that path ("tp5/Coupon/prepareThirdCoupon") answers the HTTP
     * error status, as a gateway in trouble would, until it is cleared with status 0.
     */
    public void failRoute(String path, int status) {
        String p = path.startsWith("/") ? path : "/" + path;
        if (status == 0) failing.remove(p);
        else failing.put(p, status);
    }

    /** Paths asked for that no route answers (to see what a job still misses). */
    public List<String> unknownPaths() {
        return unknown;
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        ws = new Hub(new InetSocketAddress("127.0.0.1", 0));
        ws.setReuseAddr(true);
        ws.start();
        try {
            ws.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        if (ws != null) {
            try {
                ws.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ws = null;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** ws://127.0.0.1:PORT/ of the push websocket. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort() + "/";
    }

    /** Sends a text frame to every connected app. */
    public void push(String text) {
        if (ws != null) ws.broadcast(text);
    }

    public int wsClients() {
        return ws == null ? 0 : ws.getConnections().size();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new LinkedHashMap<>();
            JsonElement json = null;
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                form = parseForm(body);
            } else if (!body.isEmpty() && (body.startsWith("{") || body.startsWith("["))) {
                try {
                    json = JsonParser.parseString(body);
                } catch (RuntimeException ignored) {
                    // not JSON after all: the handler reads req.body
                }
            }
            Request req = new Request(ex.getRequestMethod(), path, query, form, body, json);
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Integer fail = failing.get(path);
            if (fail != null) {
                write(ex, fail, ("{\"errcode\":" + fail + ",\"errmsg\":\"gateway error\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                unknown.add(path);
                System.err.println("backend stand-in: no route for " + path);
                JsonObject o = new JsonObject();
                o.addProperty("errcode", 404);
                o.addProperty("errmsg", "no route " + path);
                write(ex, 404, o.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = h.handle(req);
            byte[] out;
            if (answer instanceof byte[]) out = (byte[]) answer;
            else if (answer instanceof String) out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            else out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            write(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 500);
            o.addProperty("errmsg", String.valueOf(e));
            write(ex, 500, o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void write(HttpExchange ex, int code, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The push websocket: keeps what apps send, broadcasts what the routes push. */
    static class Hub extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final List<String> received = new CopyOnWriteArrayList<>();

        Hub(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) ex.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /** Starts the stand-in for a run: optional port (else a free one); prints its URLs. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.baseUrl() + " websocket " + server.wsUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
