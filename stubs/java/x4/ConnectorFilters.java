// Stand-in for Firebase Analytics' connector filters (not served by any registry): the origins,
// event names and parameter keys that callers outside the SDK may not use.
package x4;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ConnectorFilters {
    public static final Set<String> blockedOrigins = new HashSet<>(Arrays.asList("auto", "app", "am"));
    public static final Set<String> blockedEvents = new HashSet<>(Arrays.asList("_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "_ug", "_iapx"));
    public static final Set<String> blockedParams = new HashSet<>(Arrays.asList("_r", "_dbg"));

    private ConnectorFilters() {
    }
}
