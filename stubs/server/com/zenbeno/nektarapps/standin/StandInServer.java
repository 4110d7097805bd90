package com.zenbeno.nektarapps.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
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
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's backend (the API host the app calls over HTTPS). It serves every endpoint
 * path named in the app's string resources (res/values/*.xml) on a free loopback port, over TLS
 * with the key pair the build makes (scripts/keystore.sh), and answers from {@link Backend}, which
 * keeps what the app sends.
 *
 * The app builds its URLs as https://{apiHostname}/{one encoded segment}, and Uri.Builder encodes a
 * ':' in the authority, so the host can't carry a port: the stand-in sets nektar.apiHostname to
 * "localhost" and installs a ProxySelector that sends https://localhost through a small CONNECT
 * tunnel on another loopback port to the TLS server. OkHttp and HttpURLConnection both ask it.
 *
 * Settings (system properties, each with a default relative to the project directory):
 * nektar.standin.keystore (target/stand-in-keystore.p12), nektar.standin.values
 * (src/main/res/values), nektar.standin.seed (stubs/server/seed.json).
 */
public final class StandInServer {

    public static final String HOST = "localhost";
    private static final String PASSWORD = "standin";

    private static StandInServer running;

    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final List<Route> routes;
    final Backend backend;

    /**
     * Starts the stand-in once per class loader (each Robolectric sandbox has its own) and points
     * the app at it. Later calls return the running one.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            deliverRetrofitCallbacksOnTheMainThread();
            try {
                running = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("The server stand-in did not start: " + e, e);
            }
        }
        running.pointAppHere();
        return running;
    }

    /**
     * On a device Retrofit hands its callbacks to the main thread; it tells a device by the VM name,
     * which under Robolectric is the JVM's. So its platform is chosen once per sandbox while the name
     * reads as a device's, before any app code builds a Retrofit.
     */
    private static void deliverRetrofitCallbacksOnTheMainThread() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StandInServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    private StandInServer() throws Exception {
        routes = readRoutes(new File(setting("nektar.standin.values", "src/main/res/values")));
        backend = new Backend(new File(setting("nektar.standin.seed", "stubs/server/seed.json")));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(setting("nektar.standin.keystore", "target/stand-in-keystore.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(daemon("stand-in")));
        server.start();

        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        daemon("stand-in-tunnel").newThread(this::acceptTunnels).start();
    }

    /** The TLS server's own port (the app reaches it through the tunnel). */
    public int port() {
        return server.getAddress().getPort();
    }

    public Backend backend() {
        return backend;
    }

    private static String setting(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    private void pointAppHere() {
        System.setProperty("nektar.apiHostname", HOST);
        ProxySelector current = ProxySelector.getDefault();
        if (!(current instanceof Tunnel) || ((Tunnel) current).port != tunnel.getLocalPort()) {
            ProxySelector.setDefault(new Tunnel(tunnel.getLocalPort(), current instanceof Tunnel ? ((Tunnel) current).others : current));
        }
    }

    /** Sends https://localhost (port 443) through the tunnel; everything else as before. */
    private static final class Tunnel extends ProxySelector {
        final int port;
        final ProxySelector others;

        Tunnel(int port, ProxySelector others) {
            this.port = port;
            this.others = others;
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (HOST.equalsIgnoreCase(uri.getHost()) && (uri.getPort() == -1 || uri.getPort() == 443)
                    && "https".equalsIgnoreCase(uri.getScheme())) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }
            return others != null ? others.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (others != null) {
                others.connectFailed(uri, address, e);
            }
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon("stand-in-tunnel").newThread(() -> openTunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT and then copies bytes both ways between the app and the TLS server. */
    private void openTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket upstream = new Socket("127.0.0.1", port());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            daemon("stand-in-tunnel").newThread(() -> copy(upstream, client)).start();
            copy(client, upstream);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    // ---- Routing: each endpoint string resource is a route ---------------------------------------

    /** One endpoint resource: its name, the method its name tells, and its path as a pattern. */
    static final class Route {
        final String name;
        final String method;
        final Pattern pattern;
        final int literalLength;
        /** For each capture of the pattern, the format argument it is (0-based). */
        final List<Integer> captureArgs = new ArrayList<>();
        /** Format arguments that sit in the text's query part ("?path=%2$s"), by query name. */
        final Map<String, Integer> queryArgs = new LinkedHashMap<>();

        Route(String name, String text) {
            this.name = name;
            this.method = methodOf(name);
            int mark = text.indexOf('?');
            String path = mark < 0 ? text : text.substring(0, mark);
            Matcher specifier = Pattern.compile("%(?:(\\d+)\\$)?[sd]").matcher(text);
            StringBuilder regex = new StringBuilder();
            int at = 0;
            int next = 0;
            int literal = 0;
            while (specifier.find()) {
                int arg = specifier.group(1) != null ? Integer.parseInt(specifier.group(1)) - 1 : next;
                next = arg + 1;
                if (specifier.start() > path.length()) {
                    Matcher key = Pattern.compile("([^?&=]+)=$").matcher(text.substring(0, specifier.start()));
                    if (key.find()) {
                        queryArgs.put(key.group(1), arg);
                    }
                    continue;
                }
                String before = path.substring(at, specifier.start());
                regex.append(Pattern.quote(before)).append("([^/]*)");
                literal += before.length();
                captureArgs.add(arg);
                at = specifier.end();
            }
            regex.append(Pattern.quote(path.substring(at)));
            this.literalLength = literal + path.length() - at;
            this.pattern = Pattern.compile(regex.toString());
        }

        static String methodOf(String name) {
            String n = "_" + name + "_";
            if (n.contains("_get_")) {
                return "GET";
            }
            if (n.contains("_post_")) {
                return "POST";
            }
            if (n.contains("_put_")) {
                return "PUT";
            }
            if (n.contains("_delete_")) {
                return "DELETE";
            }
            return "";
        }
    }

    /**
     * Reads every string resource (each .xml file of the values folder, in name order) whose text
     * is an API path ("api/..."). Texts that are no full path (as the asset avatar path) go inside
     * api_placeholder_beta as the app puts them; the placeholder itself is no route.
     */
    static List<Route> readRoutes(File values) throws Exception {
        Map<String, String> texts = new LinkedHashMap<>();
        File[] files = values.listFiles((folder, name) -> name.endsWith(".xml"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                texts.put(node.getAttribute("name"), node.getTextContent().replace("\\\"", "\"").replace("\\'", "'"));
            }
        }
        String placeholder = texts.getOrDefault("api_placeholder_beta", "api/%s");
        List<Route> routes = new ArrayList<>();
        for (Map.Entry<String, String> text : texts.entrySet()) {
            String name = text.getKey();
            String value = text.getValue();
            if (name.equals("api_placeholder_beta") || value.contains(" ") || value.contains("<")) {
                continue;
            }
            if (value.startsWith("api/")) {
                routes.add(new Route(name, value));
            } else if (!Route.methodOf(name).isEmpty() && value.contains("/")) {
                routes.add(new Route(name, placeholder.replace("%s", value).replace("%1$s", value)));
            }
        }
        return routes;
    }

    /** The route for a decoded path: the same method first, then the most literal text. */
    Route route(String method, String path, Map<String, String> query, List<String> args) {
        Route best = null;
        Matcher bestMatch = null;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            if (best == null || score(route, method) > score(best, method)) {
                best = route;
                bestMatch = m;
            }
        }
        if (bestMatch != null) {
            String[] values = new String[best.captureArgs.size() + best.queryArgs.size()];
            java.util.Arrays.fill(values, "");
            for (int i = 0; i < best.captureArgs.size(); i++) {
                values[Math.min(best.captureArgs.get(i), values.length - 1)] = bestMatch.group(i + 1);
            }
            for (Map.Entry<String, Integer> entry : best.queryArgs.entrySet()) {
                values[Math.min(entry.getValue(), values.length - 1)] = query.getOrDefault(entry.getKey(), "");
            }
            Collections.addAll(args, values);
        }
        return best;
    }

    private static int score(Route route, String method) {
        return (route.method.equals(method) ? 100000 : route.method.isEmpty() ? 50000 : 0) + route.literalLength;
    }

    // ---- Requests ----------------------------------------------------------------------------------

    /** One request as the backend sees it. */
    public static final class Call {
        public final String method;
        public final String resource;
        public final List<String> args;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String resource, List<String> args, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.resource = resource;
            this.args = args;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        public String query(String name) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        /** The JSON body; an empty object when there is none or it isn't JSON. */
        public JsonObject json() {
            try {
                JsonElement element = com.google.gson.JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** What the backend answers: a status, a content type and the bytes. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;

        public Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Answer json(int status, JsonElement json) {
            return new Answer(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String decoded = decode(raw.startsWith("/") ? raw.substring(1) : raw);
            Map<String, String> query = new LinkedHashMap<>();
            // The app sends a path as one encoded segment, so a query may come inside it as well.
            int mark = decoded.indexOf('?');
            if (mark >= 0) {
                parseQuery(decoded.substring(mark + 1), false, query);
                decoded = decoded.substring(0, mark);
            }
            parseQuery(exchange.getRequestURI().getRawQuery(), true, query);
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            List<String> args = new ArrayList<>();
            String method = exchange.getRequestMethod();
            Route route = route(method, decoded, query, args);
            if (route == null) {
                answer = Answer.json(404, Backend.envelope(false, "No endpoint at " + decoded, null));
            } else {
                answer = backend.answer(new Call(method, route.name, args, query, headers, body));
            }
        } catch (RuntimeException e) {
            answer = Answer.json(500, Backend.envelope(false, "Server error: " + e, null));
        }
        boolean withBody = answer.bytes.length > 0 && !"HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, withBody ? answer.bytes.length : -1);
        if (withBody) {
            exchange.getResponseBody().write(answer.bytes);
        }
        exchange.close();
    }

    private static void parseQuery(String raw, boolean encoded, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(encoded ? decodeForm(key) : key, encoded ? decodeForm(value) : value);
        }
    }

    private static String decodeForm(String text) {
        return decode(text.replace("+", " "));
    }

    /** Percent-decoding as UTF-8 ('+' stays, as in a path). */
    static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
