/* Stand-in for the Behance API, which cannot be reached here; used by the tests and the start command. */
package com.elsano.behance.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BehanceApiStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject data;
    private int limit = -1;

    private BehanceApiStub(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/behance.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized BehanceApiStub start(int port) {
        try {
            return new BehanceApiStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setRequestLimit(int limit) {
        this.limit = limit;
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceAll("/+$", "");
            if (path.startsWith("/images/")) {
                String name = path.substring(8);
                Path f = Paths.get("stubs/images", name);
                if (name.matches("[\\w-]+\\.png") && Files.isRegularFile(f)) send(x, 200, "image/png", Files.readAllBytes(f));
                else json(x, 404, "{\"http_code\":404}");
                return;
            }
            synchronized (this) {
                if (limit == 0) {
                    json(x, 429, "{\"valid\":0,\"http_code\":429}");
                    return;
                }
                if (limit > 0) limit--;
            }
            Map<String, String> q = new HashMap<>();
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            // Only the presence of a client_id parameter is checked; any value is accepted,
            // whereas the Behance API refuses a key it does not know.
            if (!q.containsKey("client_id")) {
                json(x, 403, "{\"valid\":0,\"http_code\":403,\"message\":\"client_id required\"}");
                return;
            }
            String body = null;
            if (!x.getRequestMethod().equals("GET")) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                InputStream in = x.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                body = new String(b.toByteArray(), StandardCharsets.UTF_8);
            }
            JsonElement out;
            synchronized (this) {
                out = route(x.getRequestMethod(), path.split("/"), q, body);
            }
            int code = out.isJsonObject() && out.getAsJsonObject().has("http_code") ? out.getAsJsonObject().get("http_code").getAsInt() : 200;
            json(x, code, GSON.toJson(out).replace("{host}", "http://127.0.0.1:" + getPort()));
        } catch (RuntimeException e) {
            json(x, 400, "{\"http_code\":400}");
        } finally {
            x.close();
        }
    }

    private JsonElement route(String method, String[] p, Map<String, String> q, String body) {
        if (p.length < 3 || !p[1].equals("v2")) return err(404);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException ignored) {
        }
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (p[2].equals("projects") && p.length == 3 && (method.equals("PUT") || method.equals("POST"))) {
            JsonElement e;
            try {
                e = JsonParser.parseString(body);
            } catch (JsonParseException ex) {
                return err(400);
            }
            if (!e.isJsonObject()) return err(400);
            JsonObject pr = e.getAsJsonObject();
            JsonArray all = data.getAsJsonArray("projects");
            if (!pr.has("id")) {
                long max = 0;
                for (JsonElement o : all) max = Math.max(max, o.getAsJsonObject().get("id").getAsLong());
                pr.addProperty("id", max + 1);
            }
            JsonObject old = find(all, pr.get("id").getAsString());
            if (old != null) all.set(indexOf(all, old), pr);
            else all.add(pr);
            return wrap("project", pr);
        }
        if (!method.equals("GET")) return err(405);
        if (p[2].equals("fields") && p.length == 3) {
            JsonObject o = new JsonObject();
            o.add("fields", data.get("fields"));
            o.add("popular", data.get("popular"));
            return o;
        }
        if (p[2].equals("projects")) {
            if (p.length == 3) {
                String field = q.getOrDefault("field", "");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("projects")) {
                    JsonObject pr = e.getAsJsonObject();
                    StringBuilder s = new StringBuilder(str(pr, "name")).append(texts(pr.get("fields")));
                    for (JsonElement o : arr(pr, "owners")) s.append('\n').append(str(o.getAsJsonObject(), "display_name")).append('\n').append(str(o.getAsJsonObject(), "username"));
                    if (matches(words, s.toString()) && (field.isEmpty() || ("\n" + texts(pr.get("fields")).toLowerCase(Locale.ROOT) + "\n").contains("\n" + field.toLowerCase(Locale.ROOT) + "\n"))) list.add(pr);
                }
                return wrap("projects", page(list, page, true));
            }
            JsonObject pr = find(data.getAsJsonArray("projects"), p[3]);
            if (pr == null || p.length > 5) return err(404);
            if (p.length == 4) return wrap("project", pr);
            if (!p[4].equals("comments")) return err(404);
            JsonElement c = data.getAsJsonObject("comments").get(pr.get("id").getAsString());
            List<JsonObject> list = new ArrayList<>();
            if (c != null) for (JsonElement e : c.getAsJsonArray()) list.add(e.getAsJsonObject());
            list.sort(Comparator.comparingLong((JsonObject o) -> o.get("created_on").getAsLong()).reversed());
            return wrap("comments", toArray(list));
        }
        if (p[2].equals("users")) {
            if (p.length == 3) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    StringBuilder s = new StringBuilder();
                    for (String k : new String[]{"display_name", "username", "first_name", "last_name", "city", "country"}) s.append(str(u, k)).append('\n');
                    if (matches(words, s + texts(u.get("fields")))) list.add(u);
                }
                return wrap("users", page(list, page, false));
            }
            JsonObject u = null;
            for (JsonElement e : data.getAsJsonArray("users")) if (isUser(e.getAsJsonObject(), p[3])) u = e.getAsJsonObject();
            if (u == null || p.length > 5) return err(404);
            if (p.length == 4) return wrap("user", u);
            if (!p[4].equals("projects")) return err(404);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("projects"))
                for (JsonElement o : arr(e.getAsJsonObject(), "owners"))
                    if (isUser(o.getAsJsonObject(), str(u, "id"))) {
                        list.add(e.getAsJsonObject());
                        break;
                    }
            return wrap("projects", page(list, page, true));
        }
        return err(404);
    }

    private static boolean isUser(JsonObject u, String key) {
        return str(u, "id").equals(key) || str(u, "username").equalsIgnoreCase(key);
    }

    private static boolean matches(String[] words, String text) {
        text = text.toLowerCase(Locale.ROOT);
        for (String w : words) if (!text.contains(w)) return false;
        return true;
    }

    private static JsonArray page(List<JsonObject> list, int page, boolean newest) {
        if (newest) list.sort(Comparator.comparingLong((JsonObject o) -> o.has("published_on") ? o.get("published_on").getAsLong() : 0).reversed());
        int from = (page - 1) * 12;
        return toArray(from >= list.size() ? Collections.<JsonObject>emptyList() : list.subList(from, Math.min(list.size(), from + 12)));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == o) return i;
        return -1;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String texts(JsonElement e) {
        StringBuilder s = new StringBuilder();
        if (e != null && e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) if (v.isJsonPrimitive()) s.append('\n').append(v.getAsString());
        return s.toString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject wrap(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static JsonObject err(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("http_code", code);
        return o;
    }

    private static String dec(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static void json(HttpExchange x, int code, String s) throws IOException {
        send(x, code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }
}
