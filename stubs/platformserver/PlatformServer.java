/*
 * Stand-in for the game's platform server, on loopback. It answers each address of SdkConfig the
 * way GameSdk reads it: init (with the notice in isBData), item info from the items it is given,
 * pay change (bmap), create order (a new order id each time), role reports, and plain pages for
 * the web addresses. It keeps every request it got, as "path?query body". When errorStatus is set,
 * every request is answered with that status instead.
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Item code to its price; items not here are unknown. */
    public final Map<String, String> prices = new ConcurrentHashMap<>();
    /** The init answer's isBData; isB false means no notice. */
    public volatile JSONObject notice = new JSONObject();
    /** The pay change answer's bmap; by default code 0, Google Play billing. */
    public volatile JSONObject payChange = new JSONObject(Map.of("code", 0, "status", 0, "packageName", "",
            "dialogContent", "", "url", ""));
    public volatile int errorStatus = 0;
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;

    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Platform server on " + server.getAddress());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + "?" + (query == null ? "" : query) + " " + body);
        Map<String, String> params = parse(query == null ? body : query);
        int status = 200;
        String answer;
        try {
            if (errorStatus != 0) {
                status = errorStatus;
                answer = "server error";
            } else if (path.equals("/sdk/init")) {
                answer = new JSONObject().put("openFBButton", 0).put("excTime", 0).put("protoUrl", "")
                        .put("isBData", notice).toString();
            } else if (path.equals("/pay/itemInfo")) {
                String itemCode = params.get("itemCode");
                if (prices.containsKey(itemCode)) {
                    answer = new JSONObject().put("itemCode", itemCode).put("lpoint", "0")
                            .put("amount", prices.get(itemCode)).put("currency", "USD").put("coinname", "coin").toString();
                } else {
                    status = 404;
                    answer = "unknown item " + itemCode;
                }
            } else if (path.equals("/pay/change")) {
                answer = new JSONObject().put("bmap", payChange).toString();
            } else if (path.equals("/pay/createOrder")) {
                answer = new JSONObject().put("itemCode", params.get("itemCode"))
                        .put("OrderId", "LP" + orders.incrementAndGet()).toString();
            } else if (path.equals("/role/login")) {
                answer = "ok";
            } else if (path.startsWith("/web/")) {
                answer = "<html><body>" + path.substring(5) + "</body></html>";
            } else {
                status = 404;
                answer = "not found";
            }
        } catch (JSONException e) {
            status = 500;
            answer = e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
