// Stand-in for the vendor HTTP servers that the components call (they cannot be had). One in-process HTTP server
// answers for all of them as the JVM's HTTP proxy, so the code keeps its own URLs and no run connects to a named
// address. It routes by the request's host and path; each server's routes keep their data in memory.
package nd.sdp.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VendorServer {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Gson GSON = new Gson();

    /** A request as a route sees it. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String text() {
            return new String(body, UTF_8);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(text(), type);
        }
    }

    /** What a route answers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(UTF_8));
        }

        /** An error with a JSON body {"code":…,"message":…}. */
        public static Reply error(int status, String code, String message) {
            Map<String, String> body = new HashMap<>();
            body.put("code", code);
            body.put("message", message);
            return json(status, body);
        }

        public static Reply empty() {
            return new Reply(204, null, new byte[0]);
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    static final class Entry {
        final String host;
        final String method;
        final String[] pattern;
        final Route route;

        Entry(String host, String method, String pattern, Route route) {
            this.host = host;
            this.method = method;
            this.pattern = split(pattern);
            this.route = route;
        }
    }

    static final List<Entry> routes = new ArrayList<>();
    static HttpServer server;

    private VendorServer() {
    }

    /** Starts the server once and makes it the JVM's HTTP proxy; gives its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
            // each vendor server's routes, one line each
            LoginServer.install();
            ExamCenterServer.install();
            VoiceServer.install();
            CsServer.install();
            ImGroupServer.install();
            EventServer.install();
            FavoriteServer.install();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /**
     * Adds a route for a host; the pattern's {name} segments match one path segment each and are given in
     * Request.params. Routes added first are tried first.
     */
    public static synchronized void route(String host, String method, String pattern, Route route) {
        routes.add(new Entry(host, method, pattern, route));
    }

    /** Reads seed data shipped in stubs/ (a class-path resource) as the given type. */
    public static <T> T seed(String resource, Type type) {
        InputStream in = VendorServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("no seed data " + resource);
        }
        try {
            Reader reader = new InputStreamReader(in, UTF_8);
            try {
                return GSON.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            reply = dispatch(request);
        } catch (Exception e) {
            reply = Reply.error(500, "SERVER_ERROR", String.valueOf(e));
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean noBody = reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        request.path = uri.getRawPath();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                request.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        request.body = body.toByteArray();
        return request;
    }

    static Reply dispatch(Request request) throws Exception {
        String[] segments = split(request.path);
        List<Entry> candidates;
        synchronized (VendorServer.class) {
            candidates = new ArrayList<>(routes);
        }
        for (Entry entry : candidates) {
            if (entry.host.equals(request.host) && entry.method.equals(request.method)
                    && matches(entry.pattern, segments, request.params)) {
                return entry.route.handle(request);
            }
        }
        return Reply.error(404, "NOT_FOUND", "no such resource: " + request.method + " " + request.path);
    }

    static boolean matches(String[] pattern, String[] segments, Map<String, String> params) throws IOException {
        if (pattern.length != segments.length) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                found.put(pattern[i].substring(1, pattern[i].length() - 1), URLDecoder.decode(segments[i], "UTF-8"));
            } else if (!pattern[i].equals(segments[i])) {
                return false;
            }
        }
        params.clear();
        params.putAll(found);
        return true;
    }
}
