/* Stand-in for the app's backend server (Data.APIClient's base URL): a small HTTP server on 127.0.0.1 that serves
   the API the app calls (POST tokan, catlist, videostatus, applist) from stubs/server/data/backend.json, and the
   thumbnails, videos and icons of stubs/server/data/files/ under /files/. Tests and the start run start it. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int PAGE_SIZE = 20;
    private static final File DATA = new File("stubs/server/data");

    private final HttpServer server;
    private final JsonObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    /** Starts the server on the given port of 127.0.0.1 (0 picks a free one). */
    public BackendServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(DATA, "backend.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tokan", checked(this::token));
        server.createContext("/catlist", checked(this::categories));
        server.createContext("/videostatus", checked(this::videos));
        server.createContext("/applist", checked(this::apps));
        server.createContext("/files/", checked(this::file));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Per path ("/tokan", "/catlist", "/videostatus", "/applist", "/files/"): a status to answer with instead, or 0 to
     * close the connection unanswered, as a network failure. Set by tests; TestSupport.backend() clears it.
     */
    public Map<String, Integer> statuses() {
        return statuses;
    }

    private HttpHandler checked(HttpHandler handler) {
        return ex -> {
            Integer status = statuses.get(ex.getHttpContext().getPath());
            if (status == null) {
                handler.handle(ex);
                return;
            }
            if (status != 0) {
                ex.sendResponseHeaders(status, -1);
            }
            ex.close();
        };
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange ex) throws IOException {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        send(ex, answer);
    }

    private boolean authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7));
    }

    private void categories(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            send(ex, unauthorized());
            return;
        }
        JsonArray categories = data.getAsJsonArray("categories");
        JsonObject answer = new JsonObject();
        answer.addProperty("Total Category", categories.size());
        answer.add("Data", categories);
        send(ex, answer);
    }

    private void videos(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            send(ex, unauthorized());
            return;
        }
        String category = ex.getRequestHeaders().getFirst("indexnumber");
        int page = Integer.parseInt(ex.getRequestHeaders().getFirst("currentpage"));
        JsonArray matching = new JsonArray();
        int id = 0;
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            id++;
            if ("0".equals(category) || video.get("Index Number").getAsString().equals(category)) {
                JsonObject item = video.deepCopy();
                item.addProperty("ID", id);
                item.addProperty("Thumb", baseUrl() + "files/" + video.get("Thumb").getAsString());
                item.addProperty("Video", baseUrl() + "files/" + video.get("Video").getAsString());
                matching.add(item);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < matching.size() && i < page * PAGE_SIZE; i++) {
            pageItems.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Total Records", matching.size());
        answer.addProperty("Current Page", page);
        answer.addProperty("Total Pages", (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.addProperty("Records/Page", PAGE_SIZE);
        answer.add("Data", pageItems);
        send(ex, answer);
    }

    private void apps(HttpExchange ex) throws IOException {
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            app.addProperty("icon", baseUrl() + "files/" + app.get("icon").getAsString());
            apps.add(app);
        }
        JsonObject answer = new JsonObject();
        answer.add("DATA", apps);
        send(ex, answer);
    }

    private void file(HttpExchange ex) throws IOException {
        File file = new File(new File(DATA, "files"), new File(ex.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject unauthorized() {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Invalid token");
        return answer;
    }

    private static void send(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
