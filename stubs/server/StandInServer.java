/*
 * Stand-in server: a replacement for the app's own backend, which can't be had. JDK only
 * (com.sun.net.httpserver), bound to 127.0.0.1. The string resource base_url points the app at it.
 * Routes are registered by the modules of this package; answers are computed from the request and
 * the in-memory state those modules keep. Start it alone with: see README.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public static final int DEFAULT_PORT = 18766;

    /** Answers one request. */
    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Registers a handler for a method and a path pattern (a regex over the whole path). */
    public static synchronized void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Starts the server once on the port of the system property standin.port (default 18766). */
    public static synchronized void start() throws IOException {
        start(Integer.getInteger("standin.port", DEFAULT_PORT));
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        if (routes.isEmpty()) {
            Chatrooms.register();
            Backend.register();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        } catch (BindException e) {
            // Already served on this port by an earlier start in this process (another class loader).
            return;
        }
        server.createContext("/", StandInServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req(ex);
            res = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(req.method)) continue;
                req.matcher = m;
                res = r.handler.handle(req);
                break;
            }
            if (res == null) res = pathKnown ? Res.error(405, 405, "method not allowed") : Res.error(404, 404, "not found");
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, 500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        byte[] body = res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: method, path, query, headers and body, with readers for forms and JSON. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] body;
        Matcher matcher;
        private Map<String, String> form;
        private Object json;
        private boolean jsonRead;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
            body = readAll(ex.getRequestBody());
        }

        /** Group n of the path pattern, URL-decoded. */
        public String group(int n) {
            return decode(matcher.group(n));
        }

        public String header(String name) {
            return headers.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as an application/x-www-form-urlencoded form. */
        public Map<String, String> form() {
            if (form == null) form = parseForm(bodyText());
            return form;
        }

        /** The body as JSON (a Map for an object), or null when it is not JSON. */
        public Object json() {
            if (!jsonRead && body.length > 0) {
                try {
                    json = Json.parse(bodyText());
                } catch (RuntimeException e) {
                    json = null;
                }
            }
            jsonRead = true;
            return json;
        }

        /** A named value from the query, else the form body, else a JSON object body. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            Object j = json();
            if (j instanceof Map) {
                Object v = ((Map<?, ?>) j).get(name);
                return v == null ? null : v instanceof String ? (String) v : Json.write(v);
            }
            return form().get(name);
        }
    }

    /** One answer: status, content type and body. */
    public static final class Res {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** 200 with a JSON body written from maps, lists and plain values. */
        public static Res json(Object value) {
            return json(200, value);
        }

        public static Res json(int status, Object value) {
            return new Res(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Res text(String text) {
            return new Res(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** The app's error shape: {"error_code": code, "msg": msg} with an HTTP status. */
        public static Res error(int status, int code, String msg) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error_code", code);
            m.put("msg", msg);
            return json(status, m);
        }
    }

    static Map<String, String> parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return Collections.emptyMap();
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
