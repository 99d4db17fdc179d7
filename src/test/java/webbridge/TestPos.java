package webbridge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A tiny POS for the tests on 127.0.0.1:15959: keeps the last order set per table and answers with it. */
final class TestPos implements AutoCloseable {
    final List<String> calls = new CopyOnWriteArrayList<>();
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    volatile int status = 200;
    volatile boolean stall;
    private final CountDownLatch closed = new CountDownLatch(1);
    private final HttpServer server;

    TestPos() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 15959), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        // Drops the leading /api/, so /api/SetOrderData becomes SetOrderData.
        String path = ex.getRequestURI().getPath().substring(5);
        // A missing query becomes the text null; decoding lets tests match plain text such as
        // CallMessage=물 주세요.
        String query = URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()), "UTF-8");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(path + "?" + query);
        if (stall) {
            // close() counts the latch down, which releases a stalled handler at once; otherwise
            // it waits 30 seconds.
            try { closed.await(30, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("RET_CODE", 0);
        answer.addProperty("RET_MSG", path);
        // Pulls out the TabCode value; without a TabCode the pattern does not match and tab is the
        // whole query.
        String tab = query.replaceAll(".*TabCode=([^&]*).*", "$1");
        if (path.equals("SetOrderData")) {
            JsonObject order = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("DATA");
            orders.put(order.get("Tab_Code").getAsString(), order);
            // DATA is the item count, so a one-item order gives 1.
            answer.addProperty("DATA", order.getAsJsonArray("Items").size());
        } else if (path.startsWith("GetOrderData") && orders.containsKey(tab)) {
            // Copies the order before renaming Pos_Code to POS_CODE, so the stored order is
            // unchanged for later reads.
            JsonObject order = orders.get(tab).deepCopy();
            order.add("POS_CODE", order.remove("Pos_Code"));
            answer.add("DATA", order);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        // The body is sent whatever status a test has set, e.g. 500.
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    @Override
    public void close() {
        closed.countDown();
        server.stop(0);
    }
}
