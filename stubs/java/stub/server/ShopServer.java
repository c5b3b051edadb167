/*
 * Stand-in for the shop's server (BuildConfig.Domain + BuildConfig.Version), which can't be had here.
 * It answers only what the app calls (login, the product list, a book's PDF and the covers), from a
 * data folder: accounts.tsv, products.tsv, pdfs/ and images/. Device bindings and access tokens
 * live in memory.
 *
 *   java stubs/java/stub/server/ShopServer.java PORT [DATA_FOLDER]     (default stubs/data)
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {
    static final int PAGE_SIZE = 10;
    // The messages that the app's ErrorHandling knows.
    static final String INVALID_TOKEN = "Invalid token", INVALID_DEVICE = "Invalid device",
            LOGIN_REQUIRED = "Login required", ACCESS_DENIED = "Access denied";

    final Path data;
    // accounts.tsv: token, _id, fullName, mobileNumber, nationalCode, status, owned product ids (a,b,c)
    final Map<String, String[]> accounts = new HashMap<>();
    // products.tsv: _id, category, price, image, pdf file, name, description
    final List<String[]> products = new ArrayList<>();
    final Map<String, String> deviceOfAccount = new ConcurrentHashMap<>();
    final Map<String, String[]> accountOfAccessToken = new ConcurrentHashMap<>();

    ShopServer(Path data) throws IOException {
        this.data = data;
        for (String[] row : rows("accounts.tsv")) accounts.put(row[0], row);
        products.addAll(rows("products.tsv"));
    }

    List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    public static HttpServer start(int port, Path data) throws IOException {
        ShopServer shop = new ShopServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/auth/customer/login", e -> shop.answer(e, shop::login));
        server.createContext("/api/v1/customer/products", e -> shop.answer(e, shop::products));
        server.createContext("/api/v1/product/textbook/stream/", e -> shop.answer(e, shop::stream));
        server.createContext("/api/public/products/image/", e -> shop.answer(e, shop::image));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Shop stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** An answer: HTTP status, content type and body. */
    record Answer(int status, String type, byte[] body) {
        static Answer json(int status, String json) {
            return new Answer(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Answer error(int status, String message) {
            return json(status, "{\"message\":" + quote(message) + "}");
        }
    }

    interface Handler {
        Answer handle(HttpExchange exchange) throws IOException;
    }

    void answer(HttpExchange exchange, Handler handler) throws IOException {
        Answer answer = handler.handle(exchange);
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        exchange.sendResponseHeaders(answer.status(), answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body());
        }
    }

    Answer login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] account = accounts.get(form.getOrDefault("token", ""));
        if (account == null) return Answer.error(401, INVALID_TOKEN);
        // The first device that logs in keeps the account.
        String imei = form.getOrDefault("IMEI", "");
        String device = deviceOfAccount.putIfAbsent(account[0], imei);
        if (device != null && !device.equals(imei)) return Answer.error(403, INVALID_DEVICE);
        String user = "{\"_id\":" + quote(account[1]) + ",\"fullName\":" + quote(account[2]) + ",\"mobileNumber\":"
                + quote(account[3]) + ",\"nationalCode\":" + quote(account[4]) + ",\"status\":" + quote(account[5]) + "}";
        String accessToken = "";
        if (account[5].equals("active")) {
            String issued = UUID.randomUUID().toString();
            accountOfAccessToken.put(issued, account);
            accessToken = ",\"accessToken\":" + quote(issued);
        }
        return Answer.json(200, "{\"response\":{\"user\":" + user + accessToken + "}}");
    }

    /** The account of the request's access token, if it was issued to the request's device. */
    String[] account(HttpExchange exchange) {
        String[] account = accountOfAccessToken.get(header(exchange, "authorization"));
        boolean sameDevice = account != null && header(exchange, "deviceid").equals(deviceOfAccount.get(account[0]));
        return sameDevice ? account : null;
    }

    static List<String> owned(String[] account) {
        return List.of(account[6].split(","));
    }

    Answer products(HttpExchange exchange) {
        String[] account = account(exchange);
        if (account == null) return Answer.error(401, LOGIN_REQUIRED);
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        String category = query.get("category"), search = query.get("search");
        int page = Integer.parseInt(query.getOrDefault("pageNumber", "1"));
        List<String> owned = owned(account);
        List<String> found = new ArrayList<>();
        for (String[] p : products) {
            if ((category == null || p[1].equals(category)) && (search == null || p[5].contains(search))) {
                found.add("{\"_id\":" + quote(p[0]) + ",\"name\":" + quote(p[5]) + ",\"description\":" + quote(p[6])
                        + ",\"image\":" + quote(p[3]) + ",\"price\":" + p[2] + ",\"hasAccess\":" + owned.contains(p[0]) + "}");
            }
        }
        List<String> onPage = found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE));
        return Answer.json(200, "{\"response\":{\"sortedProducts\":[" + String.join(",", onPage) + "]}}");
    }

    Answer stream(HttpExchange exchange) throws IOException {
        String[] account = account(exchange);
        if (account == null) return Answer.error(401, LOGIN_REQUIRED);
        String id = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (!owned(account).contains(id)) return Answer.error(403, ACCESS_DENIED);
        for (String[] p : products) {
            if (p[0].equals(id)) return new Answer(200, "application/pdf", Files.readAllBytes(data.resolve("pdfs").resolve(p[4])));
        }
        return Answer.error(403, ACCESS_DENIED);
    }

    Answer image(HttpExchange exchange) throws IOException {
        Path file = data.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        return Files.isRegularFile(file) ? new Answer(200, "image/png", Files.readAllBytes(file)) : new Answer(404, "text/plain", new byte[0]);
    }

    static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded == null) return parameters;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
