// Stand-in for the app's two remote services: the Realtime Database node "RendomVideoCall_Hrsh"
// (the remote settings, served at GET /RendomVideoCall_Hrsh.json as the Firebase stand-in reads
// it) and the app's own API server, whose endpoint paths those settings name. State is in memory,
// seeded on every start from stubserver/seed.json on the classpath ("{base}" there becomes
// http://localhost:<port>/). Requests are form-encoded or multipart POSTs; replies are JSON.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Every page event received (Install, AddPageEvent and the install report), oldest first: "path" plus the form fields. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final JsonObject settings;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonArray> help = new HashMap<>();
    private final Map<String, Function<Map<String, Object>, JsonObject>> routes = new HashMap<>();
    private final Random random = new Random();

    /** An uploaded file part. */
    private static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base), JsonObject.class);
        }
        settings = seed.getAsJsonObject("settings");
        route("authentication", this::login);
        route("register", this::register);
        route("GetData", this::userData);
        route("ProfileUpdate", this::updateProfile);
        route("GetBuyCoin", f -> status("true", null, "data", seed.get("coins")));
        route("PurchaseCoin", this::purchase);
        route("GetRendomCall", f -> status("true", null, "data", seed.get("videos")));
        route("GetRandomVideo", this::randomVideo);
        route("ChatList", f -> status("true", null, "data", help.getOrDefault(text(f, "u_id"), new JsonArray())));
        route("AddFeedback", this::feedback);
        route("Install", this::event);
        route("AddPageEvent", this::event);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh state on the port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's own address, e.g. http://localhost:8765/. */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("stub.server.port", 8765));
        System.out.println("Stub server running at " + server.base + " (settings: " + server.base + "RendomVideoCall_Hrsh.json)");
    }

    private void route(String settingsKey, Function<Map<String, Object>, JsonObject> handler) {
        routes.put(settings.get(settingsKey).getAsString(), handler);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        // Only this exact path answers, with the whole settings object, whatever the method or
        // query string. The Realtime Database REST API also serves child paths such as
        // RendomVideoCall_Hrsh/key.json. It returns null with status 200 for an absent path, where
        // this server gives 404, and it writes on PUT, PATCH and POST.
        if (path.equals("RendomVideoCall_Hrsh.json")) {
            out = settings.toString().getBytes(StandardCharsets.UTF_8);
        } else if (routes.containsKey(path)) {
            JsonObject reply;
            try {
                Map<String, Object> form = readForm(ex);
                form.put("path", path);
                reply = routes.get(path).apply(form);
            } catch (RuntimeException e) {
                reply = status("false", "Bad request: " + e.getMessage());
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("policy")) {
            out = "<html><body><h1>Privacy policy</h1><p>Stand-in server: nothing leaves this machine.</p></body></html>".getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            out = uploads.get(path);
            if (out == null && path.startsWith("data/") && !path.contains("..")) {
                try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + path)) {
                    out = in == null ? null : in.readAllBytes();
                }
            }
            type = URLConnection.guessContentTypeFromName(path);
            if (out == null) {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                code = 404;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Text fields as Strings, file parts as Upload. */
    private static Map<String, Object> readForm(HttpExchange ex) throws IOException {
        Map<String, Object> form = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (!name.find()) {
                    continue;
                }
                byte[] data = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = FILE_NAME.matcher(part.substring(0, headEnd));
                form.put(name.group(1), file.find() ? new Upload(file.group(1), data) : new String(data, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static String text(Map<String, Object> form, String key) {
        Object value = form.get(key);
        return value instanceof String ? (String) value : "";
    }

    private static JsonObject status(String status, String msg, Object... more) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (msg != null) {
            reply.addProperty("msg", msg);
        }
        for (int i = 0; i < more.length; i += 2) {
            reply.add((String) more[i], more[i + 1] instanceof JsonElement ? (JsonElement) more[i + 1] : new Gson().toJsonTree(more[i + 1]));
        }
        return reply;
    }

    private JsonObject user(String id) {
        for (JsonObject u : users) {
            if (u.get("u_id").getAsString().equals(id)) {
                return u;
            }
        }
        throw new IllegalArgumentException("unknown user " + id);
    }

    /** "yyyy-M-d" (zero padding optional) to epoch ms at noon UTC, so the date reads the same in any time zone. */
    private static long parseBirthDate(String date) {
        String[] p = date.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** The user as the app reads it: birth date as "/Date(<epoch ms>)/", age in whole years from it. */
    private static JsonObject userData(JsonObject u) {
        long bod = u.get("bod").getAsLong();
        LocalDate born = LocalDate.ofEpochDay(Math.floorDiv(bod, 86400000L));
        JsonObject data = new JsonObject();
        data.addProperty("u_id", u.get("u_id").getAsString());
        data.addProperty("name", u.get("name").getAsString());
        data.addProperty("p_image", u.get("p_image").getAsString());
        data.addProperty("age", String.valueOf(Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears()));
        data.addProperty("bod", "/Date(" + bod + ")/");
        data.addProperty("gender", u.get("gender").getAsString());
        return data;
    }

    /** Stores an uploaded image, if one was sent, and returns its path (served back at base + path). */
    private String saveImage(Map<String, Object> form, String userId, String current) {
        Object part = form.get("p_image");
        if (!(part instanceof Upload)) {
            return current;
        }
        String name = ((Upload) part).fileName;
        String path = "uploads/" + userId + "_" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        uploads.put(path, ((Upload) part).data);
        return path;
    }

    private JsonObject login(Map<String, Object> f) {
        for (JsonObject u : users) {
            if (u.get("g_code").getAsString().equals(text(f, "g_code")) && u.get("f_code").getAsString().equals(text(f, "f_code"))) {
                return status("true", "Login successful", "data", userData(u));
            }
        }
        return status("false", "User not registered");
    }

    private JsonObject register(Map<String, Object> f) {
        if (text(f, "name").trim().isEmpty()) {
            return status("false", "Please enter your name");
        }
        long bod;
        try {
            bod = parseBirthDate(text(f, "bod"));
        } catch (RuntimeException e) {
            return status("false", "Please pick your birth date");
        }
        JsonObject u = new JsonObject();
        String id = String.valueOf(users.size() + 1);
        u.addProperty("u_id", id);
        for (String key : new String[]{"g_code", "f_code", "name", "gender", "country", "p_name"}) {
            u.addProperty(key, text(f, key));
        }
        u.addProperty("bod", bod);
        u.addProperty("p_image", saveImage(f, id, ""));
        u.addProperty("balance", seed.get("new_user_balance").getAsInt());
        users.add(u);
        return status("true", "Registered", "data", userData(u));
    }

    private JsonObject userData(Map<String, Object> f) {
        JsonObject u = user(text(f, "u_id"));
        u.addProperty("long", text(f, "long"));
        u.addProperty("lat", text(f, "lat"));
        JsonObject reply = status("true", null, "balance", u.get("balance").getAsString());
        seed.getAsJsonObject("prices").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    private JsonObject updateProfile(Map<String, Object> f) {
        JsonObject u = user(text(f, "u_id"));
        u.addProperty("name", text(f, "name"));
        u.addProperty("bod", parseBirthDate(text(f, "bod")));
        u.addProperty("p_image", saveImage(f, u.get("u_id").getAsString(), u.get("p_image").getAsString()));
        return status("true", "Profile updated", "data", userData(u));
    }

    /** Adds the package's coins once per purchase token; a token seen before changes nothing. */
    private JsonObject purchase(Map<String, Object> f) {
        JsonObject u = user(text(f, "u_id"));
        for (JsonElement pack : seed.getAsJsonArray("coins")) {
            if (pack.getAsJsonObject().get("sku").getAsString().equals(text(f, "sku"))) {
                if (tokens.add(text(f, "token"))) {
                    u.addProperty("balance", u.get("balance").getAsInt() + pack.getAsJsonObject().get("coin").getAsInt());
                }
                return status("true", null, "balance", u.get("balance").getAsString());
            }
        }
        return status("false", "Unknown sku", "balance", u.get("balance").getAsString());
    }

    private JsonObject feedback(Map<String, Object> f) {
        String question = text(f, "msg");
        if (question.isEmpty()) {
            return status("false", "Please type your question");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("status", "0");
        entry.addProperty("msg", question);
        help.computeIfAbsent(text(f, "u_id"), k -> new JsonArray()).add(entry);
        return status("true", "Question sent");
    }

    private JsonObject randomVideo(Map<String, Object> f) {
        event(f);
        JsonArray videos = seed.getAsJsonArray("random_videos");
        return status("true", videos.get(random.nextInt(videos.size())).getAsString());
    }

    private JsonObject event(Map<String, Object> f) {
        Map<String, String> event = new HashMap<>();
        f.forEach((k, v) -> event.put(k, String.valueOf(v)));
        events.add(event);
        return status("true", "Recorded");
    }
}
