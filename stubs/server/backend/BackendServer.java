/*
 * Stand-in for the app's backend (servers that can't be had here): an HTTP server on loopback.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (the SEM message server and the ETP trip server), which can't be
 * had here: a small HTTP server on loopback. It checks credentials against its data file
 * (backend-data.json beside this file: travellers, their trips, the Rock7 contacts), answers from
 * that data, serves the icon files of its icons/ folder, and keeps every request it accepts in
 * memory (see {@link #received(String)}) so tests can read them.
 * Start: {@code BackendServer <port> [data file]}. More endpoints: {@link #handle(String, Endpoint)}.
 */
public class BackendServer {

    /** One endpoint: reads the request and answers it through {@link Request#reply}. */
    public interface Endpoint {
        void answer(Request request) throws IOException;
    }

    /** A request as received: query, form and multipart fields, the raw body, the uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String body = "";
        final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
            } else {
                body = new String(bytes, StandardCharsets.UTF_8);
                if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body);
            }
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        public void reply(int code, String contentType, byte[] answer) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }

        public void reply(int code, JsonElement answer) throws IOException {
            reply(code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }

        // Parts as OkHttp writes them: "--boundary", headers, blank line, content, CRLF.
        private void parseMultipart(byte[] bytes, String boundary) {
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) continue;
                String headers = part.substring(0, headersEnd);
                String content = part.substring(headersEnd + 4, part.length() - 2);
                String name = attribute(headers, "name");
                if (attribute(headers, "filename") != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    fields.put(name, attribute(headers, "filename"));
                } else if (name != null) {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String headers, String attribute) {
            int start = headers.indexOf(" " + attribute + "=\"");
            if (start < 0) start = headers.indexOf(";" + attribute + "=\"");
            if (start < 0) return null;
            start += attribute.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final File icons;
    private final Map<String, List<Request>> received = new ConcurrentHashMap<>();

    public BackendServer(int port, File dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        icons = new File(dataFile.getAbsoluteFile().getParentFile(), "icons");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        handle("/login", this::login);
        handle("/trip", this::trip);
        handle("/diary/message", request -> diary(request, false));
        handle("/diary/picture", request -> diary(request, true));
        handle("/sem/token", request -> acceptIf(request, traveller("semid", request.fields.get("sid")) != null));
        handle("/sem/sorttoken/", request -> acceptIf(request, traveller("semid", lastSegment(request)) != null));
        handle("/etp/rock7", request -> acceptIf(request, traveller("travellerid", request.json().getAsJsonObject().get("travellerId").getAsString()) != null));
        handle("/sem/message", request -> acceptIf(request, traveller("semid", request.json().getAsJsonObject().get("sid").getAsString()) != null));
        handle("/sem/log", request -> acceptIf(request, request.json().isJsonArray()));
        handle("/rock7/contact", this::rock7Contact);
        handle("/rock7/activation", new Rock7Activation(this));
        handle("/icons/", this::icon);
    }

    /** Serves {@code endpoint} under {@code path} (and below it); a bad request gets a 400, never a crash. */
    public void handle(String path, final Endpoint endpoint) {
        server.createContext(path, exchange -> {
            try {
                endpoint.answer(new Request(exchange));
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(400, -1);
            } finally {
                exchange.close();
            }
        });
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The data file's content, for endpoints added with {@link #handle}. */
    public JsonObject data() {
        return data;
    }

    /** The requests accepted under {@code path}, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = received.get(path);
        return list == null ? Collections.<Request>emptyList() : new ArrayList<>(list);
    }

    public void store(Request request) {
        received.computeIfAbsent(request.path, k -> Collections.synchronizedList(new ArrayList<Request>())).add(request);
    }

    /** The traveller whose {@code field} equals {@code value}, or null. */
    public JsonObject traveller(String field, String value) {
        for (JsonElement traveller : data.getAsJsonArray("travellers")) {
            JsonElement own = traveller.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equals(value)) return traveller.getAsJsonObject();
        }
        return null;
    }

    private void acceptIf(Request request, boolean known) throws IOException {
        if (known) store(request);
        request.reply(known ? 200 : 403, result(known ? 0 : 1, known ? "stored" : "unknown sender"));
    }

    // Form fields email, password: the traveller and the names of their trips.
    private void login(Request request) throws IOException {
        JsonObject traveller = traveller("email", request.fields.get("email"));
        if (traveller == null || !traveller.get("password").getAsString().equals(request.fields.get("password"))) {
            request.reply(200, result(1, "Wrong email or password"));
            return;
        }
        JsonObject message = new JsonObject();
        for (String field : new String[]{"travellerid", "firstname", "lastname", "email"}) {
            message.add(field, traveller.get(field));
        }
        JsonArray trips = new JsonArray();
        for (JsonElement tripId : traveller.getAsJsonArray("trips")) {
            JsonObject summary = new JsonObject();
            summary.addProperty("tripid", tripId.getAsInt());
            summary.add("name", trip(tripId.getAsInt()).get("tripName"));
            trips.add(summary);
        }
        message.add("trips", trips);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.add("message", message);
        request.reply(200, answer);
    }

    // Query travellerid, tripid: the whole trip, with the traveller's ids, if the trip is theirs.
    private void trip(Request request) throws IOException {
        JsonObject traveller = traveller("travellerid", request.fields.get("travellerid"));
        String tripId = request.fields.get("tripid");
        if (traveller == null || tripId == null || !traveller.getAsJsonArray("trips").contains(JsonParser.parseString(tripId))) {
            request.reply(404, result(1, "No such trip"));
            return;
        }
        JsonObject trip = trip(Integer.parseInt(tripId)).deepCopy();
        trip.add("travellerId", traveller.get("travellerid"));
        trip.add("semId", traveller.get("semid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.add("message", trip);
        request.reply(200, answer);
    }

    // Multipart diary upload: the sender must be a traveller on that trip; a picture needs its file.
    private void diary(Request request, boolean picture) throws IOException {
        JsonObject traveller = traveller("travellerid", request.fields.get("clientId"));
        String tripId = request.fields.get("tripId");
        acceptIf(request, traveller != null && tripId != null
                && traveller.getAsJsonArray("trips").contains(JsonParser.parseString(tripId))
                && (!picture || request.files.containsKey("file")));
    }

    private void rock7Contact(Request request) throws IOException {
        JsonElement contact = data.getAsJsonObject("rock7").get(String.valueOf(request.fields.get("appKey")));
        request.reply(contact == null ? 404 : 200, contact == null ? result(1, "Unknown application key") : contact);
    }

    private void icon(Request request) throws IOException {
        File file = new File(icons, lastSegment(request));
        if (!file.isFile()) {
            request.reply(404, "text/plain", new byte[0]);
            return;
        }
        request.reply(200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private JsonObject trip(int tripId) {
        for (JsonElement trip : data.getAsJsonArray("trips")) {
            if (trip.getAsJsonObject().get("tripId").getAsInt() == tripId) return trip.getAsJsonObject();
        }
        throw new IllegalStateException("trip " + tripId + " is missing from the data file");
    }

    private static String lastSegment(Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    private static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("result", code);
        result.addProperty("message", message);
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/backend-data.json");
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), dataFile).start();
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/ with " + dataFile);
    }
}
