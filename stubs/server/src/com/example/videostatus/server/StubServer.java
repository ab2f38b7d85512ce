// Stand-in for the app's own HTTP server; it is NOT part of the app.
// Answers the app's Base64-JSON form requests from the data in data.json (kept in memory per start).
package com.example.videostatus.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public final class StubServer {
    private static final String RESULT_KEY = "VIDEO_STATUS";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data; // this server's own copy, mutated in memory only

    private StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) answering from a fresh copy of dataFile. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject data = GSON.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), JsonObject.class);
        StubServer stub = new StubServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(port, dataFile);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            try {
                String json = decodeDataField(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject req = json == null ? null : parseObject(json);
                if (req == null) {
                    send(ex, 400, "text/plain; charset=utf-8", json == null
                            ? "Bad request: missing or undecodable data field" : "Bad request: data is not a valid JSON object");
                    return;
                }
                JsonObject answer = new JsonObject();
                synchronized (this) {
                    answer.add(RESULT_KEY, dispatch(str(req, "method_name"), req));
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
            }
        }
    }

    /** Finds the form field "data" and Base64-decodes it; null if absent or not valid Base64. */
    private static String decodeDataField(String body) {
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) continue;
                // A Base64 text never holds spaces: a space here is an unencoded '+'; line breaks are dropped.
                String b64 = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)
                        .replace(' ', '+').replaceAll("[\\r\\n]", "");
                return b64.isEmpty() ? null : new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) { // bad %-escape or bad Base64
            return null;
        }
        return null;
    }

    /** Strict JSON parse; null unless the text is exactly one JSON object. */
    private static JsonObject parseObject(String text) {
        try (JsonReader reader = new JsonReader(new StringReader(text))) {
            reader.setLenient(false);
            JsonElement el = GSON.getAdapter(JsonElement.class).read(reader);
            return el != null && el.isJsonObject() && reader.peek() == JsonToken.END_DOCUMENT ? el.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private JsonArray dispatch(String method, JsonObject req) {
        switch (method) {
            case "user_login": return userLogin(str(req, "email"), str(req, "password"));
            case "app_settings": return appSettings();
            case "user_profile": return userProfile(str(req, "user_id"));
            case "user_rewads_point": return userRewardsPoint(str(req, "user_id"));
            case "single_video": return singleVideo(str(req, "video_id"));
            case "user_video_delete": return userVideoDelete(str(req, "user_id"), str(req, "video_id"));
            default: return status("0", "Unknown method");
        }
    }

    private JsonArray userLogin(String email, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!email.isEmpty() && str(u, "email").equals(email) && str(u, "password").equals(password)) {
                JsonObject o = new JsonObject();
                o.addProperty("success", "1");
                o.addProperty("user_id", str(u, "id"));
                o.addProperty("name", str(u, "name"));
                o.addProperty("msg", "Login successful");
                return one(o);
            }
        }
        return status("0", "Email or password is incorrect");
    }

    private JsonArray appSettings() {
        return one(copy(data.getAsJsonObject("settings"), "currency", "banner_ad", "banner_ad_id"));
    }

    private JsonArray userProfile(String userId) {
        JsonObject u = findById("users", userId);
        if (u == null) return new JsonArray();
        JsonObject o = copy(u, "user_id", "name", "email", "user_code", "points");
        o.addProperty("user_id", str(u, "id"));
        return one(o);
    }

    private JsonArray userRewardsPoint(String userId) {
        JsonArray list = new JsonArray();
        if (findById("users", userId) != null) {
            for (JsonElement e : data.getAsJsonArray("rewards")) {
                JsonObject r = e.getAsJsonObject();
                if (!str(r, "user_id").equals(userId)) continue;
                JsonObject v = findById("videos", str(r, "video_id"));
                JsonObject o = new JsonObject();
                o.addProperty("video_id", str(r, "video_id"));
                o.addProperty("video_title", v == null ? "" : str(v, "video_title"));
                o.addProperty("video_thumbnail", v == null ? "" : str(v, "video_thumbnail"));
                for (String k : new String[] {"user_id", "activity_type", "points", "date", "time"}) {
                    o.addProperty(k, str(r, k));
                }
                list.add(o);
            }
        }
        JsonObject holder = new JsonObject();
        holder.add("user_rewads_point", list);
        return one(holder);
    }

    private JsonArray singleVideo(String videoId) {
        JsonObject v = findById("videos", videoId);
        if (v == null) return new JsonArray();
        int views = str(v, "total_views").isEmpty() ? 0 : Integer.parseInt(str(v, "total_views"));
        v.addProperty("total_views", String.valueOf(views + 1));
        return one(copy(v, "id", "video_title", "category_name", "video_thumbnail", "video_url",
                "video_type", "total_views", "total_likes", "total_dislikes"));
    }

    private JsonArray userVideoDelete(String userId, String videoId) {
        JsonObject v = findById("videos", videoId);
        if (v == null || userId.isEmpty() || !str(v, "user_id").equals(userId)) {
            return status("0", "You can not delete this video");
        }
        data.getAsJsonArray("videos").remove(v);
        return status("1", "Video deleted");
    }

    private JsonObject findById(String collection, String id) {
        for (JsonElement e : data.getAsJsonArray(collection)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A string value of obj's key; "" if absent, null or not a primitive. */
    private static String str(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    private static JsonArray status(String success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return one(o);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
