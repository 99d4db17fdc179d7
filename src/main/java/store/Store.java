package store;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The shared store of named values; current() is a snapshot of what is registered so far. */
public final class Store {
    public static final Store INSTANCE = new Store();

    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized void register(String name, Object value) {
        values.put(name, value);
    }

    public synchronized Snapshot current() {
        return new Snapshot(new LinkedHashMap<>(values));
    }

    public static final class Snapshot {
        private final Map<String, Object> values;

        Snapshot(Map<String, Object> values) {
            this.values = values;
        }

        public Map<String, Object> getAll() {
            return Collections.unmodifiableMap(values);
        }
    }
}
