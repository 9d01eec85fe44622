/*
 * A stand-in for the app's own backend, for the tests and the start command. The real server can't
 * be had, so this small one answers the calls that the app makes, on 127.0.0.1 and a free port, and
 * keeps in memory what it is sent (accounts, sessions, workspaces, designs, folders, brand-kit
 * assets, uploads, orders ...) to answer from. Every host the app talks to (API, static assets,
 * uploads, PDF service) is mapped onto this one server's root by the app's settings.
 *
 *     BackendServer backend = BackendServer.start();
 *     String url = backend.baseUrl();   // "http://127.0.0.1:PORT/"
 *     ...
 *     backend.stop();
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** What the status call answers as the API's version and build: this stand-in's own. */
    static final String VERSION = "1.0", HASH = "stand-in";

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    final Sockets sockets;
    private final Routes routes;

    private BackendServer(HttpServer server, ExecutorService executor) throws IOException {
        this.server = server;
        this.executor = executor;
        this.store = new Store();
        this.routes = new Routes(store, this);
        try {
            this.sockets = Sockets.start(store);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts a new, empty backend on 127.0.0.1 and a free port. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads, so that a run that never stops the server can still end.
        ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        BackendServer backend = new BackendServer(http, executor);
        http.createContext("/", backend::handle);
        http.setExecutor(executor);
        http.start();
        return backend;
    }

    /** The root that every path is served under, with a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            sockets.stop(0);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /** Puts a file (a data file that the app reads, for instance) where GET serves it. */
    public void putFile(String path, String contentType, byte[] bytes) {
        synchronized (store) {
            store.putFile(path, contentType, bytes);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.from(exchange);
            synchronized (store) {
                reply = routes.dispatch(call);
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        send(exchange, reply);
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        reply.headers.forEach((name, values) -> values.forEach(v -> exchange.getResponseHeaders().add(name, v)));
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        if (reply.body != null)
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = body.length == 0 || reply.status == 204 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, empty ? -1 : body.length);
        if (!empty)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        exchange.close();
    }

    /** One request, as the routes read it: path without its leading slash, parameters merged from query and body. */
    static final class Call {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        /** Fields of a JSON object body, a form or a multipart form. */
        JsonObject params = new JsonObject();
        /** The body when it is a JSON array. */
        JsonArray array;
        /** The file parts of a multipart form, by field name. */
        final Map<String, Part> files = new LinkedHashMap<>();

        static Call from(HttpExchange exchange) throws IOException {
            Call call = new Call();
            call.method = exchange.getRequestMethod().toUpperCase();
            call.path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), String.join(",", v)));
            call.parseQuery(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                call.body = in.readAllBytes();
            }
            call.parseBody();
            return call;
        }

        /** A sub-request of business/batch: its URL, method, headers and body string. */
        static Call sub(String method, String url, JsonObject headers, String body) {
            Call call = new Call();
            call.method = method.toUpperCase();
            String rest = url.replaceFirst("^[a-z]+://[^/]*", "");
            int q = rest.indexOf('?');
            call.path = q < 0 ? rest : rest.substring(0, q);
            call.parseQuery(q < 0 ? null : rest.substring(q + 1));
            if (headers != null)
                headers.entrySet().forEach(e -> call.headers.put(e.getKey().toLowerCase(), e.getValue().getAsString()));
            call.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            call.parseBody();
            return call;
        }

        String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }

        String param(String name) {
            JsonElement e = params.get(name);
            if (e != null && e.isJsonPrimitive())
                return e.getAsString();
            return query.getOrDefault(name, "");
        }

        /** The Cookie header's values. */
        Map<String, String> cookies() {
            Map<String, String> map = new LinkedHashMap<>();
            for (String part : header("cookie").split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
            return map;
        }

        /** Token and hash from the session cookies, else from Basic authorization. */
        String[] credentials() {
            Map<String, String> cookies = cookies();
            String token = cookies.getOrDefault("user_token", "");
            String hash = cookies.getOrDefault("user_hash", "");
            String auth = header("authorization");
            if ((token.isEmpty() || hash.isEmpty()) && auth.startsWith("Basic ")) {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    token = pair.substring(0, colon);
                    hash = pair.substring(colon + 1);
                }
            }
            return new String[]{token, hash};
        }

        private void parseQuery(String raw) {
            if (raw == null || raw.isEmpty())
                return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseBody() {
            String type = header("content-type").toLowerCase();
            if (body.length == 0)
                return;
            if (type.startsWith("multipart/")) {
                parseMultipart(type);
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            boolean jsonText = text.startsWith("{") || text.startsWith("[");
            if (!jsonText && (type.contains("x-www-form-urlencoded") || text.contains("="))) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        addParam(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
                return;
            }
            try {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject())
                    params = json.getAsJsonObject();
                else if (json.isJsonArray())
                    array = json.getAsJsonArray();
            } catch (RuntimeException notJson) {
                // A plain text body stays in body only.
            }
        }

        /** Repeated fields such as "pdf_list[]" become arrays. */
        private void addParam(String key, String value) {
            if (key.endsWith("[]")) {
                String name = key.substring(0, key.length() - 2);
                if (!params.has(name))
                    params.add(name, new JsonArray());
                params.getAsJsonArray(name).add(value);
            } else
                params.addProperty(key, value);
        }

        private void parseMultipart(String type) {
            int at = type.indexOf("boundary=");
            if (at < 0)
                return;
            String boundary = header("content-type").substring(at + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> starts = new ArrayList<>();
            for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length))
                starts.add(i);
            for (int n = 0; n + 1 < starts.size(); n++) {
                int from = starts.get(n) + delimiter.length + 2;
                int end = starts.get(n + 1) - 2;
                int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
                if (split < 0 || split > end)
                    continue;
                String head = new String(body, from, split - from, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, end));
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    String partType = "application/octet-stream";
                    for (String line : head.split("\r\n"))
                        if (line.toLowerCase().startsWith("content-type:"))
                            partType = line.substring(13).trim();
                    files.put(name, new Part(fileName, partType, content));
                } else if (name != null)
                    addParam(name, new String(content, StandardCharsets.UTF_8));
            }
        }

        private static String attribute(String head, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++)
                    if (data[i + j] != pattern[j])
                        continue outer;
                return i;
            }
            return -1;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A file sent in a multipart form. */
    record Part(String fileName, String contentType, byte[] bytes) {
    }

    /** One answer: status, headers and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The error shape the app reads: {"message": ...}. */
        static Reply error(int status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("message", message);
            json.addProperty("code", status);
            return json(status, json);
        }

        static Reply empty(int status) {
            return new Reply(status, null, null);
        }

        /** A list, empty ones too, as the app's list readers take it. */
        static Reply list(JsonArray items) {
            return json(200, items);
        }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }

        /** The body as a string for a business/batch entry. */
        JsonElement bodyString() {
            return body == null ? null : new JsonPrimitive(new String(body, StandardCharsets.UTF_8));
        }
    }
}
