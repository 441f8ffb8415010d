// Stub content server (stand-in for the ringtone/wallpaper API host, which can't be had): answers
// the API paths the app calls, the splash's server list and the Vimeo player config from a JSON
// catalogue, and serves the catalogue's media files (with Range) from media/ beside it.
// Start: java -cp target/classes:<classpath> stubserver.ContentServer stubs/stubserver/catalogue.json 8080
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ContentServer {
    static final int PAGE_SIZE = 10;
    static final String API = "/Mix/adminhai/api/";

    private final HttpServer server;
    private final JsonObject catalogue;
    private final File mediaDir;

    private ContentServer(HttpServer server, JsonObject catalogue, File mediaDir) {
        this.server = server;
        this.catalogue = catalogue;
        this.mediaDir = mediaDir;
    }

    /** Serves the catalogue on 127.0.0.1:port (0 = any free port). Media come from media/ beside it. */
    public static ContentServer start(File catalogue, int port) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(catalogue.toPath(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer content = new ContentServer(http, json, new File(catalogue.getAbsoluteFile().getParentFile(), "media"));
        http.createContext("/", content::handle);
        // Daemon threads, so a test's JVM is not kept alive by them.
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; }));
        http.start();
        return content;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer content = start(new File(args.length > 0 ? args[0] : "stubs/stubserver/catalogue.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Content server at " + content.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // Media links use the address the client reached us by, so an emulator gets one it can open.
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : url();
            if (path.startsWith("/media/")) {
                sendMedia(exchange, path.substring("/media/".length()));
            } else if (path.equals(API + "servers.php")) {
                String list = "{\"Servers\":" + array("servers") + "}";
                send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8)));
            } else if (path.matches(API + "(speed|random)_(ringtone|wall)\\.php")) {
                boolean ringtones = path.contains("ringtone");
                boolean random = path.startsWith(API + "random");
                send(exchange, 200, "application/json", listing(ringtones, random, query.getOrDefault("key", ""), query.get("pageno"), base).toString());
            } else if (path.matches("/video/[^/]+/config")) {
                JsonObject config = vimeoConfig(path.split("/")[2], base);
                send(exchange, config == null ? 404 : 200, "application/json", String.valueOf(config));
            } else if (path.equals("/")) {
                // A page with the catalogue's videos, for the browser to find and download.
                StringBuilder page = new StringBuilder("<html><body><h1>Videos</h1>");
                for (JsonElement video : array("videos")) {
                    page.append(String.format("<p><a href=\"/media/%1$s\">%2$s</a></p><video controls src=\"/media/%1$s\"></video>", str(video, "file"), str(video, "name")));
                }
                send(exchange, 200, "text/html", page.append("</body></html>").toString());
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * key: "all" or "" = every item, "category" = the categories the items use, "random" = every item
     * shuffled, anything else = the items of the category with that name. random_*.php
     * shuffles the items of its key. Pages of PAGE_SIZE, pageno from 1; an empty array past the end.
     */
    JsonObject listing(boolean ringtones, boolean random, String key, String pageno, String base) {
        JsonArray items = array(ringtones ? "ringtones" : "wallpapers");
        JsonArray answer = new JsonArray();
        if (key.equalsIgnoreCase("category")) {
            for (JsonElement category : array("categories")) {
                if (!byCategory(items, str(category, "name")).isEmpty()) {
                    JsonObject out = new JsonObject();
                    out.addProperty("cat_id", str(category, "id"));
                    out.addProperty("thumb", media(base, str(category, "image")));
                    out.addProperty("title", str(category, "name"));
                    answer.add(out);
                }
            }
            return wrap(answer);
        }
        List<JsonElement> chosen = new ArrayList<>();
        if (key.isEmpty() || key.equalsIgnoreCase("all") || key.equalsIgnoreCase("random")) {
            items.forEach(chosen::add);
        } else {
            chosen = byCategory(items, key);
        }
        if (random || key.equalsIgnoreCase("random")) {
            Collections.shuffle(chosen);
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageno));
        } catch (NumberFormatException e) {
            // no or bad pageno: the first page
        }
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(chosen.size(), page * PAGE_SIZE); i++) {
            JsonElement item = chosen.get(i);
            JsonObject out = new JsonObject();
            out.addProperty("id", str(item, "id"));
            out.addProperty("title", str(item, "name"));
            out.addProperty("category", str(item, "category"));
            out.addProperty("url", media(base, str(item, "file")));
            if (ringtones) {
                out.addProperty("thumb", media(base, categoryImage(str(item, "category"))));
            }
            answer.add(out);
        }
        return wrap(answer);
    }

    /** Vimeo's player config for a catalogue clip: video.title and request.files.progressive[{url, quality}]. */
    JsonObject vimeoConfig(String id, String base) {
        for (JsonElement clip : array("vimeo")) {
            if (str(clip, "id").equals(id)) {
                JsonArray progressive = new JsonArray();
                for (JsonElement file : clip.getAsJsonObject().getAsJsonArray("files")) {
                    // Only url and quality per file; Vimeo's own player config also lists width,
                    // height and more for each progressive file.
                    JsonObject out = new JsonObject();
                    out.addProperty("url", media(base, str(file, "file")));
                    out.addProperty("quality", str(file, "quality"));
                    progressive.add(out);
                }
                // The video object gets only id and title, while Vimeo's player config carries
                // many more fields there and beside it.
                JsonObject config = JsonParser.parseString("{\"video\":{},\"request\":{\"files\":{}}}").getAsJsonObject();
                config.getAsJsonObject("video").addProperty("id", id);
                config.getAsJsonObject("video").addProperty("title", str(clip, "title"));
                config.getAsJsonObject("request").getAsJsonObject("files").add("progressive", progressive);
                return config;
            }
        }
        return null;
    }

    private List<JsonElement> byCategory(JsonArray items, String name) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement item : items) {
            if (str(item, "category").equalsIgnoreCase(name)) {
                found.add(item);
            }
        }
        return found;
    }

    private String categoryImage(String name) {
        for (JsonElement category : array("categories")) {
            if (str(category, "name").equalsIgnoreCase(name)) {
                return str(category, "image");
            }
        }
        return "";
    }

    private JsonArray array(String name) {
        JsonArray array = catalogue.getAsJsonArray(name);
        return array != null ? array : new JsonArray();
    }

    private static String str(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String media(String base, String file) {
        return base + "/media/" + file;
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("xdroiddev", items);
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The bytes of media/name, or with "Range: bytes=N-[M]" that part of them (206). */
    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        File file = new File(mediaDir, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "No such file: " + name);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int from = 0, to = data.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Content-Type", mimeType(name));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(partial ? 206 : 200, to < from ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, to - from + 1);
        }
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return Map.of("mp3", "audio/mpeg", "mp4", "video/mp4", "png", "image/png", "jpg", "image/jpeg")
                .getOrDefault(ext, "application/octet-stream");
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
