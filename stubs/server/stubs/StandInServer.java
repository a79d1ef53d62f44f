// Stand-in for the three servers the app names (the news API, the directory API and the address and
// registration API on port 8280), which can't be had here. It answers on 127.0.0.1 from stubs/data.json
// and the request; the app reaches it, whatever host its URLs name, as the JVM's HTTP proxy.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final HttpServer server;
    private volatile int failStatus;

    private StandInServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs", "data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server and points the JVM's HTTP proxy at it. */
    public static StandInServer start() throws IOException {
        StandInServer stub = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    /** From now on every request is answered with this HTTP status (0: answer normally). */
    public void failWith(int status) {
        failStatus = status;
    }

    /** The account kept for email, as it was sent, or null. */
    public JsonObject account(String email) {
        return accounts.get(email);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            if (failStatus != 0) {
                send(exchange, failStatus, "text/plain", "failing on purpose".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/picture/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "picture.png")));
            } else {
                JsonObject answer = answer(path, query, exchange);
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        switch (path) {
            case "/api/index.php/news/list/format/json":
                return listed("list", page(where("news", "type", query.get("type")), query));
            case "/api/index.php/sme/category_list/format/json":
                return listed("category_list", data.getAsJsonArray("categories"));
            case "/api/index.php/sme/list/format/json":
                return listed("list", page(smes(query.getOrDefault("category_id", ""),
                        query.getOrDefault("keyword", "")), query));
            case "/alamat/getPropinsi":
                return coded("1", "success", data.getAsJsonArray("provinces"));
            case "/alamat/getKotamadya":
                return coded("1", "success", where("cities", "idPropinsi", query.get("idPropinsi")));
            case "/alamat/getKecamatan":
                return coded("1", "success", where("districts", "idKotamadya", query.get("idKotamadya")));
            case "/register":
                return register(body(exchange));
            case "/login/smartBisnis":
                return login(body(exchange));
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject account) {
        String email = account.get("email").getAsString();
        if (accounts.putIfAbsent(email, account) != null) {
            return coded("0", "Email " + email + " is already registered", null);
        }
        return coded("1", "success", null);
    }

    private JsonObject login(JsonObject credentials) {
        JsonObject account = accounts.get(credentials.get("email").getAsString());
        if (account != null && account.get("pswd").getAsString().equals(credentials.get("password").getAsString())) {
            return coded("1", "success", null);
        }
        return coded("0", "Wrong email or password", null);
    }

    /** The SMEs in category (or sub-category) id, all when empty, whose name holds keyword. */
    private JsonArray smes(String id, String keyword) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(id)) {
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("sub_category_list")) {
                    ids.add(sub.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement sme : data.getAsJsonArray("smes")) {
            JsonObject object = sme.getAsJsonObject();
            if ((id.isEmpty() || ids.contains(object.get("category_id").getAsString()))
                    && object.get("business_name").getAsString().toLowerCase().contains(keyword.toLowerCase())) {
                found.add(object);
            }
        }
        return found;
    }

    private JsonArray where(String table, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Page page_number (from 1) of show_amount rows; all rows when both are empty. */
    private static JsonArray page(JsonArray rows, Map<String, String> query) {
        String amount = query.getOrDefault("show_amount", "");
        String number = query.getOrDefault("page_number", "");
        if (amount.isEmpty() && number.isEmpty()) {
            return rows;
        }
        int size = Integer.parseInt(amount);
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(number) - 1) * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonObject listed(String key, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "YES");
        answer.addProperty("message", "success");
        answer.add(key, rows);
        return answer;
    }

    private static JsonObject coded(String code, String message, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (rows != null) {
            answer.add("Data", rows);
        }
        return answer;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
