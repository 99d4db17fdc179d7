// Stands in for the outside hosts the app names: the connectivity probe (answers 204 to generate_204)
// and the download host (serves <files>/<host>/<path>). The app's JVM reaches it through its proxy
// settings (http.proxyHost / https.proxyHost = 127.0.0.1, this port); it speaks plain HTTP only.
// Starting state: "outside" of the start JSON; "files" is its folder, relative to the JSON file.
package harness;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.Map;

public final class OutsideHosts extends Servers.StandIn {
    private final Path files;

    public OutsideHosts(JsonObject state, Path dir) {
        super("outside");
        files = dir.resolve(state.get("files").getAsString()).normalize();
    }

    @Override
    Servers.Reply answer(String method, String path, Map<String, String> query, String body, URI uri) throws IOException {
        if (path.equals("generate_204")) return Servers.Reply.none(204);
        if (uri.getHost() == null || !method.equals("GET")) return null;
        return Servers.Reply.file(files.resolve(uri.getHost()).normalize(), path);
    }
}
