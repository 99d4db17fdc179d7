// Stand-in servers of a run, in one process beside the app (./start runs it): the restaurant's POS
// server (PosServer), the vendor's management server USMS (UsmsServer) and the outside hosts the app
// names (OutsideHosts), each on 127.0.0.1, starting from the state in the JSON file named first on the
// command line. --no-pos leaves the POS server out (the POS is down).
package harness;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Servers {
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/start.json").toAbsolutePath();
        JsonObject state = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        Path dir = file.getParent();
        if (!Arrays.asList(args).contains("--no-pos")) {
            new PosServer(state.getAsJsonObject("pos")).start(state.getAsJsonObject("pos"));
        }
        new UsmsServer(state.getAsJsonObject("usms"), dir).start(state.getAsJsonObject("usms"));
        new OutsideHosts(state.getAsJsonObject("outside"), dir).start(state.getAsJsonObject("outside"));
    }

    /** One answer: status, content type and body (empty for none). */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
        }

        static Reply none(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }

        /** The file under root named by path, or 404 when there is none (or the path leaves root). */
        static Reply file(Path root, String path) throws IOException {
            Path f = root.resolve(path).normalize();
            if (!f.startsWith(root) || !Files.isRegularFile(f)) return none(404);
            String type = Files.probeContentType(f);
            return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
        }
    }

    /** An HTTP stand-in: answers each request from its own state and prints one line for it. */
    public abstract static class StandIn implements HttpHandler {
        private final String name;

        StandIn(String name) {
            this.name = name;
        }

        /** Listens on 127.0.0.1 at the "port" of its part of the state (0: any free port); one request at a time. */
        public HttpServer start(JsonObject state) throws IOException {
            int port = state.get("port").getAsInt();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this);
            server.start();
            OUT.println(name + ": listening on 127.0.0.1:" + server.getAddress().getPort());
            return server;
        }

        /** The answer to one request (path without its leading '/'), or null for 404. */
        abstract Reply answer(String method, String path, Map<String, String> query, String body, URI uri)
                throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> query = new LinkedHashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            Reply reply;
            try {
                reply = answer(exchange.getRequestMethod(), uri.getPath().substring(1), query, body, uri);
            } catch (RuntimeException e) {   // a body that is not the JSON asked for
                reply = new Reply(400, "text/plain", e.toString().getBytes(UTF_8));
            }
            if (reply == null) reply = Reply.none(404);
            String shown = reply.type.startsWith("application/json") || reply.type.startsWith("text/")
                    ? new String(reply.body, UTF_8) : "(" + reply.body.length + " bytes)";
            OUT.println(name + ": " + exchange.getRequestMethod() + " " + uri
                    + (body.isEmpty() ? "" : " " + cut(body)) + " -> " + reply.status + (shown.isEmpty() ? "" : " " + cut(shown)));
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }

        private static String cut(String text) {
            text = text.replaceAll("\\s+", " ").trim();
            return text.length() > 300 ? text.substring(0, 300) + "..." : text;
        }
    }
}
