// Stand-in for the shop's PHP server (which can't be had): serves the endpoints the app's strings
// name from shop-data.json and the www/ folder beside it; users and bookings are kept in memory.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "html", "text/html; charset=utf-8", "css", "text/css", "json", JSON);
    private final Path www = Paths.get("stubs", "shop", "www").toAbsolutePath();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final JSONObject data;
    private final HttpServer server;

    private ShopServer(int port) throws IOException {
        try {
            data = new JSONObject(Files.readString(www.resolveSibling("shop-data.json")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> bookings() {
        return new ArrayList<>(bookings);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = JSON;
        int code = 200;
        byte[] body;
        try {
            JSONObject reply = reply(path, query(ex.getRequestURI().getRawQuery()), ex);
            Path f = www.resolve(path).normalize();
            if (reply != null) {
                body = reply.toString().getBytes(UTF_8);
            } else if (!path.contains("..") && f.startsWith(www) && Files.isRegularFile(f)) {
                body = Files.readAllBytes(f);
                type = TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream");
            } else {
                code = 404;
                body = ("Not found: /" + path).getBytes(UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // The app appends params with '&' or '?', so both separate them; the first of a repeated param wins.
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("[&?]")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.putIfAbsent(URLDecoder.decode(p.substring(0, eq), UTF_8), URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private JSONObject reply(String path, Map<String, String> q, HttpExchange ex) throws Exception {
        switch (path) {
            case "get-shop-category-data.php": return categories(q.get("shop_id"));
            case "get-menu-data-by-category-id.php": return dishes(q.get("category_id"));
            case "api/register.php": return register(body(ex));
            case "api/login.php": return login(body(ex));
            case "api/fb-register.php": return fbRegister(body(ex));
            case "add-take-away-1.1.php": return book(body(ex));
            default: return null;
        }
    }

    private static JSONObject body(HttpExchange ex) throws IOException {
        try {
            return new JSONObject(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private JSONObject categories(String shop) throws JSONException {
        JSONArray out = new JSONArray(), cats = data.getJSONObject("shops").optJSONArray(String.valueOf(shop));
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            out.put(new JSONObject().put("Category", new JSONObject().put("Category_ID", String.valueOf(c.getInt("id")))
                    .put("Category_name", c.getString("name")).put("Category_image", c.getString("image"))));
        }
        return new JSONObject().put("data", out);
    }

    private JSONObject dishes(String category) throws JSONException {
        JSONArray out = new JSONArray(), all = data.getJSONArray("dishes");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("cat_id").equals(category)) out.put(new JSONObject(all.getJSONObject(i).toString()));
        }
        return new JSONObject().put("data", out);
    }

    private JSONObject register(JSONObject b) throws JSONException {
        for (String k : new String[] {"email", "password", "fullname", "company_code"}) {
            if (b.optString(k).trim().isEmpty()) return status(400, "Campi mancanti");
        }
        JSONObject company = null;
        JSONArray all = data.getJSONArray("companies");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("code").equals(b.getString("company_code"))) company = all.getJSONObject(i);
        }
        if (company == null) return status(404, "Codice azienda non valido");
        if (find("email", b.getString("email")) != null) return status(409, "Email già registrata");
        JSONObject u = add(b.getString("fullname"), b.getString("email"), company.getString("address"), company.getString("vat_id"));
        return userReply(u.put("password", b.getString("password")), "Registrazione completata");
    }

    private JSONObject login(JSONObject b) throws JSONException {
        JSONObject u = find("email", b.optString("email"));
        boolean en = "en".equals(b.optString("lang"));
        if (u == null || !u.has("password") || !u.getString("password").equals(b.optString("password"))) {
            return status(401, en ? "Wrong email or password" : "Email o password errati");
        }
        return userReply(u, en ? "Welcome" : "Benvenuto");
    }

    private JSONObject fbRegister(JSONObject b) throws JSONException {
        String fb = b.optString("fb_id");
        if (fb.isEmpty()) return status(400, "Campi mancanti");
        JSONObject u = find("fb_id", fb);
        if (u == null) u = add(b.optString("name"), b.optString("email"), "", "").put("fb_id", fb);
        return userReply(u, "Benvenuto");
    }

    private JSONObject book(JSONObject b) throws JSONException {
        String user = b.optString("user_id"), delivery = b.optString("delivery");
        if (find("id", user) == null) return status(404, "Utente sconosciuto");
        for (JSONObject o : bookings) {
            if (o.optString("user_id").equals(user) && o.optString("delivery").equals(delivery)) return status(-1, "Prenotazione già presente");
        }
        bookings.add(b);
        return status(200, "Prenotazione registrata");
    }

    private JSONObject find(String key, String value) {
        for (JSONObject u : users) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(u.optString(key))) return u;
        }
        return null;
    }

    private JSONObject add(String name, String email, String address, String vatId) throws JSONException {
        JSONObject u = new JSONObject().put("id", users.size() + 1).put("name", name).put("email", email)
                .put("address", address).put("vat_id", vatId);
        users.add(u);
        return u;
    }

    private static JSONObject status(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static JSONObject userReply(JSONObject u, String message) throws JSONException {
        return status(200, message).put("id", u.getInt("id")).put("name", u.getString("name"))
                .put("email", u.getString("email")).put("address", u.getString("address")).put("vat_id", u.getString("vat_id"));
    }
}
