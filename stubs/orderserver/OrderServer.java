// Stand-in for the game platform's order (billing) server, on the JDK's HTTP server.
// POST /order takes a form-encoded order; a good one gets a new order id, which is never marked paid.
// Run: java -cp target/classes orderserver.OrderServer [port]   (default 8080)
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OrderServer {
    private static final String[] REQUIRED = {"actorid", "areaid", "edition", "userId", "money", "productId"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("order server on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/order", OrderServer::order);
        server.start();
        return server;
    }

    private static void order(HttpExchange exchange) throws IOException {
        Map<String, String> order = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer = null;
        for (String field : REQUIRED) {
            if (order.getOrDefault(field, "").isEmpty()) {
                answer = refusal("1", "missing " + field);
                break;
            }
        }
        if (answer == null) {
            try {
                answer = Double.parseDouble(order.get("money")) > 0
                        ? "{\"result\":\"0\",\"param\":\"" + UUID.randomUUID() + "\"}" : refusal("2", "bad money");
            } catch (NumberFormatException e) {
                answer = refusal("2", "bad money");
            }
        }
        System.out.println("order " + order + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String refusal(String code, String why) {
        return "{\"result\":\"" + code + "\",\"message\":\"" + why + "\"}";
    }
}
