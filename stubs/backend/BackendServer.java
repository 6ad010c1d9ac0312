// Stand-in for the app's back end (the server behind CommonData.appURL, which cannot be had).
// Answers the app's POSTs on /App/Index/index: users, sign-ins, feedback and uploaded avatars
// live in memory; categories, articles, agencies, web pages, the about text and the newest
// version come from data.json beside this file.
// Run: mvn -q compile exec:java -Dtouzi.port=8080
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String PATH = "/App/Index/index";

    /** One user of the app. */
    public static class User {
        String id, mobile, password, agency, name, headimgurl = "", logintime = "", day = "0", qdtime = "";
    }

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Feedback received: id, title and content of each. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        data = JsonParser.parseString(new String(read(getClass().getResourceAsStream("data.json")),
                StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        server.createContext(PATH, this::handleApp);
        server.createContext("/page/", ex -> send(ex, "text/html; charset=utf-8",
                data.getAsJsonObject("pages").get(ex.getRequestURI().getPath().substring(6)).getAsString()
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/static/", ex -> send(ex, "image/png",
                read(getClass().getResourceAsStream(ex.getRequestURI().getPath().substring(1)))));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("touzi.api=" + s.getAppUrl());
    }

    /** The address that the app's setting touzi.api takes. */
    public String getAppUrl() {
        return base + PATH;
    }

    private void handleApp(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] image = images.get(ex.getRequestURI().getPath().substring(PATH.length()));
            if (image == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, "image/jpeg", image);
            }
            return;
        }
        Map<String, byte[]> form = parseForm(ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
        String method = text(form.get("method"));
        JsonObject value = form.containsKey("value")
                ? JsonParser.parseString(new String(Base64.getMimeDecoder().decode(text(form.get("value"))),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(method, value, form.get("img"));
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String method, JsonObject v, byte[] img) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", 1);
        User user = v.has("id") ? byId(str(v, "id")) : v.has("uid") ? byId(str(v, "uid")) : users.get(str(v, "mobile"));
        switch (method) {
            case "urlweb":
                a.put("data", data.get("urlweb"));
                break;
            case "catlist":
                a.put("data", data.get("categories"));
                break;
            case "newslist": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    if (str(e.getAsJsonObject(), "cat_id").equals(str(v, "cat_id"))) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        item.remove("content");
                        list.add(item);
                    }
                }
                if (list.size() == 0) {
                    return status(0);
                }
                a.put("data", list);
                break;
            }
            case "articledetail":
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    if (str(e.getAsJsonObject(), "article_id").equals(str(v, "article_id"))) {
                        a.put("data", map("title", str(e.getAsJsonObject(), "title"), "content", str(e.getAsJsonObject(), "content")));
                        return a;
                    }
                }
                return status(0);
            case "aboutus":
                a.put("data", map("evalue", data.get("about").getAsString()));
                break;
            case "agency": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("agencies")) {
                    list.add(map("agency_name", e.getAsString()));
                }
                a.put("data", list);
                break;
            }
            case "verify":
                a.put("verify", String.format("%06d", random.nextInt(1000000)));
                break;
            case "register":
                if (user != null) {
                    return status(0);
                }
                user = new User();
                user.id = String.valueOf(users.size() + 1);
                user.mobile = user.name = str(v, "mobile");
                user.password = str(v, "password");
                user.agency = str(v, "agency");
                users.put(user.mobile, user);
                break;
            case "login":
                if (user == null || !user.password.equals(str(v, "password"))) {
                    return status(0);
                }
                user.logintime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                a.put("data", map("id", user.id, "name", user.name, "mobile", user.mobile, "agency", user.agency,
                        "headimgurl", user.headimgurl, "user_status", "1", "logintime", user.logintime,
                        "day", user.day, "qdtime", user.qdtime));
                break;
            case "forpassword":
                if (user == null) {
                    return status(0);
                }
                user.password = str(v, "password");
                break;
            case "changepsw":
                if (user == null) {
                    return status(2);
                } else if (!user.password.equals(str(v, "ypassword"))) {
                    return status(3);
                }
                user.password = str(v, "npassword");
                break;
            case "improve":
                if (user == null) {
                    return status(0);
                }
                user.name = str(v, "name");
                if (img != null) {
                    user.headimgurl = "/head/" + user.id + "-" + System.currentTimeMillis() + ".jpg";
                    images.put(user.headimgurl, img);
                }
                break;
            case "signon": {
                if (user == null) {
                    return status(2);
                }
                LocalDate today = LocalDate.now();
                if (today.toString().equals(user.qdtime)) {
                    return status(3);
                }
                int day = Integer.parseInt(user.day);
                boolean lianxu = today.minusDays(1).toString().equals(user.qdtime) && day < 7;
                user.day = String.valueOf(lianxu ? day + 1 : 1);
                user.qdtime = today.toString();
                a.put("data", user.day);
                break;
            }
            case "suggest":
                feedback.add(map("id", str(v, "id"), "title", str(v, "title"), "content", str(v, "content")));
                break;
            case "update": {
                JsonObject version = data.getAsJsonObject("version");
                if (newer(str(version, "number"), str(v, "bbnum"))) {
                    a.put("status", 2);
                    a.put("content", str(version, "notes"));
                }
                break;
            }
            default:
                return status(0);
        }
        return a;
    }

    private User byId(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** Whether version a is newer than version b, compared number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static Map<String, Object> status(int status) {
        return map("status", status);
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> map(Object... kv) {
        Map<String, T> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], (T) kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Fields of a form-encoded or multipart/form-data body. */
    private static Map<String, byte[]> parseForm(String type, byte[] body) throws IOException {
        Map<String, byte[]> form = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : s.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String content = part.substring(head + 4, part.length() - 2);
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
