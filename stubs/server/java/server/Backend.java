// The backend replacement (a stand-in for the app's real server, which can't be had here): a small
// HTTP server on 127.0.0.1 that does the work of every path the app calls, seeded from the files of
// data/ beside it (each file one key of `data`) and changed in memory. Run it with `java server.Backend [port]`; tests start it
// in-process with Backend.start(0), which picks a free port.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    /** Answers one request with a value that is sent as JSON, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer: the status and a JSON body with at least "message". */
    public static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        public Fail(int status, String message) {
            super(message);
            this.status = status;
            body.addProperty("code", status);
            body.addProperty("message", message);
        }

        public Fail with(String key, JsonElement value) {
            body.add(key, value);
            return this;
        }
    }

    public static final class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final JsonObject body;
        public final String token;
        public final String remoteAddress;
        /** The body as sent; a file's bytes when it is not JSON. */
        public byte[] raw = new byte[0];

        Request(HttpExchange exchange, JsonObject body) {
            method = exchange.getRequestMethod();
            this.body = body;
            token = exchange.getRequestHeaders().getFirst("Authorization");
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        /** A body field as a string, or the query parameter of that name, or null. */
        public String string(String key) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                return body.get(key).getAsString();
            }
            return query.get(key);
        }

        /** Like {@link #string} but answers 400 when the field is missing or blank. */
        public String required(String key) {
            String value = string(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(400, key + " is required");
            }
            return value;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.replaceAll("^/+|/+$", "").split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return false;
            }
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), decode(path[i]));
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            params.putAll(found);
            return true;
        }
    }

    public static final Gson GSON = new Gson();

    /** The seeded data, changed in memory by the handlers. */
    public final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private Backend(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts the server on the given port (0: a free one) with the data of data/*.json. */
    public static Backend start(int port) throws IOException {
        JsonObject data = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"), "*.json")) {
            for (Path file : files) {
                data.add(file.getFileName().toString().replace(".json", ""), JsonParser.parseString(
                        new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        }
        Backend backend = new Backend(port, data);
        // Each area of the API adds its paths here.
        Org.register(backend);
        Users.register(backend);
        Checkout.register(backend);
        Courses.register(backend);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = type == null || type.startsWith("application/json")
                    ? readBody(new java.io.ByteArrayInputStream(raw)) : new JsonObject();
            String[] path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            Request request = new Request(exchange, body);
            request.raw = raw;
            Handler handler = null;
            for (Route route : routes) {
                if (route.matches(request.method, path, request.params)) {
                    handler = route.handler;
                    break;
                }
            }
            if (handler == null) {
                throw new Fail(404, "No such path: " + exchange.getRequestURI().getPath());
            }
            answer = GSON.toJson(handler.handle(request));
        } catch (Fail fail) {
            status = fail.status;
            answer = GSON.toJson(fail.body);
        } catch (Exception e) {
            status = 500;
            answer = GSON.toJson(new Fail(500, String.valueOf(e)).body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) {
        JsonElement element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend replacement on " + backend.baseUrl());
    }
}
