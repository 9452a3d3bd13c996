package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in server: the servers the app talks to can't be had here, so this one answers every host
 * the app names (all under .example) on this machine, over http (port 80) and https (port 443).
 * The JVM reaches it through settings, never through the app's code: -Djdk.net.hosts.file=stubs/hosts
 * maps the names to 127.0.0.1, and -Djavax.net.ssl.trustStore names the key store whose certificate
 * this server presents (made by the build with keytool). Each area of the app registers its
 * endpoints from its own class, listed in AREAS, with a static register(StandInServer) method.
 */
public final class StandInServer {

    /** The classes that add endpoints, one an area of the app. */
    private static final String[] AREAS = {
            "standin.StudentApi",
            "standin.CourseApi",
            "standin.DownloadApi",
            "standin.LiveApi",
            "standin.PlayApi",
            "standin.HybridApi",
            "standin.FilesApi",
            "standin.ProjectApi",
            "standin.QuizApi",
            "standin.UmengApi",
    };

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One request as received. */
    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        Matcher match;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A group of the path pattern that this request matched. */
        public String group(int i) {
            return match.group(i);
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }

        /** A parameter of the query string. */
        public String param(String name) {
            return parse(query).get(name);
        }

        /** A parameter of an url-encoded form body, or of the query string. */
        public String form(String name) {
            String v = parse(body()).get(name);
            return v != null ? v : param(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further headers of the reply. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return json(200, json);
        }

        public static Response json(int status, Object json) {
            return new Response(status, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String host, method;
        final Pattern path;
        final Handler handler;

        Route(String host, String method, Pattern path, Handler handler) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** The handler for requests with an access_token in the query; 401 for those without one. */
    public static Handler withToken(Handler h) {
        return r -> r.param("access_token") == null || r.param("access_token").isEmpty()
                ? Response.json(401, "{\"message\":\"access_token required\"}") : h.handle(r);
    }

    private static StandInServer instance;

    private final List<Route> routes = new ArrayList<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private volatile boolean refusing;

    /** Starts the server once for this JVM, with every area's endpoints, and returns it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer server = new StandInServer();
            try {
                for (String area : AREAS) {
                    Class.forName(area).getMethod("register", StandInServer.class).invoke(null, server);
                }
                server.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
            instance = server;
        }
        return instance;
    }

    /** Answers method (or any method, for null) on host with a path matching the regular expression. */
    public void route(String host, String method, String pathRegex, Handler handler) {
        routes.add(new Route(host, method, Pattern.compile(pathRegex), handler));
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** While set, every request is answered 503, as a server that is down. */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void serve(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
            Request request = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), new LinkedHashMap<>(ex.getRequestHeaders()), readAll(ex.getRequestBody()));
            received.add(request);
            Response response = refusing ? new Response(503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8))
                    : dispatch(request);
            ex.getResponseHeaders().set("Content-Type", response.contentType);
            for (Map.Entry<String, String> h : response.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Response dispatch(Request request) throws Exception {
        for (Route route : routes) {
            if (!route.host.equals(request.host)) continue;
            if (route.method != null && !route.method.equals(request.method)) continue;
            Matcher m = route.path.matcher(request.path);
            if (m.matches()) {
                request.match = m;
                return route.handler.handle(request);
            }
        }
        return new Response(404, "text/plain", ("no such endpoint: " + request).getBytes(StandardCharsets.UTF_8));
    }

    /** A seed file of stubs/resources/standin, the data an area starts with. */
    public static String seed(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return map;
    }
}
