package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings stored as text per session id, read through their Flag. */
public final class Repository {
    public final Source source = new Source();

    /** The flag's value for the session; no session or no stored text gives the default. */
    public Object read(String id, Flag flag) {
        return flag.resolve(id == null ? null : source.get(id, flag.name));
    }

    /** The comma-separated values of the flag for the session, without empty ones. */
    public List<String> readValues(String id, Flag flag) {
        List<String> values = new ArrayList<>();
        for (String value : String.valueOf(read(id, flag)).split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    public static final class Source {
        private final Map<String, Map<String, String>> values = new HashMap<>();

        public synchronized String get(String id, String name) {
            Map<String, String> session = values.get(id);
            return session == null ? null : session.get(name);
        }

        public synchronized void put(String id, String name, String value) {
            values.computeIfAbsent(id, key -> new HashMap<>()).put(name, value);
        }
    }
}
