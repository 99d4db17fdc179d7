// Stands in for the vendor's management server USMS (UsmsApi): keeps per company and store the UPOrder
// setting and the ad images of each program (and serves the image files from its folder), the trace logs
// the app sends, and the last app version of each software type. Starting state: "usms" of the start
// JSON; "files" is its folder, relative to the JSON file.
package harness;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UsmsServer extends Servers.StandIn {
    private final JsonObject stores;        // "<CompanyID>/<StoreCode>" -> {"setting": {...}, "adImages": {program: [...]}}
    private final JsonObject lastVersions;  // software type -> the last version's record
    private final Path files;
    private final List<JsonObject> traceLogs = new ArrayList<>();

    public UsmsServer(JsonObject state, Path dir) {
        super("usms");
        stores = state.getAsJsonObject("stores");
        lastVersions = state.getAsJsonObject("lastVersions");
        files = dir.resolve(state.get("files").getAsString()).normalize();
    }

    @Override
    synchronized Servers.Reply answer(String method, String path, Map<String, String> query, String body, URI uri)
            throws IOException {
        JsonObject store = stores.has(query.get("CompanyID") + "/" + query.get("StoreCode"))
                ? stores.getAsJsonObject(query.get("CompanyID") + "/" + query.get("StoreCode")) : new JsonObject();
        switch (path) {
            case "api/GetUPOrderSetting":
                return store.has("setting") ? Servers.Reply.json(store.get("setting")) : null;
            case "api/GetAdImages": {
                JsonObject images = store.has("adImages") ? store.getAsJsonObject("adImages") : new JsonObject();
                String program = query.getOrDefault("ProgramName", "");
                return Servers.Reply.json(images.has(program) ? images.get(program) : new JsonArray());
            }
            case "api/InsertTraceLog": {
                JsonObject log = JsonParser.parseString(body).getAsJsonObject();
                log.addProperty("CompanyID", query.get("CompanyID"));
                log.addProperty("StoreCode", query.get("StoreCode"));
                traceLogs.add(log);
                JsonObject result = new JsonObject();
                result.addProperty("RET_CODE", 0);
                result.addProperty("RET_MSG", "");
                result.addProperty("DATA", traceLogs.size());
                return Servers.Reply.json(result);
            }
            case "api/GetLastSWVersion": {
                JsonElement asked = body.isEmpty() ? null : JsonParser.parseString(body);
                String type = asked != null && asked.isJsonObject() && asked.getAsJsonObject().has("SoftwareType")
                        ? asked.getAsJsonObject().get("SoftwareType").getAsString() : query.getOrDefault("SoftwareType", "");
                return lastVersions.has(type) ? Servers.Reply.json(lastVersions.get(type)) : null;
            }
        }
        return method.equals("GET") ? Servers.Reply.file(files, path) : null;
    }
}
