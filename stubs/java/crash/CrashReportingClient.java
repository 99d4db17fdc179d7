// Stand-in for FirebaseCrashlytics (not served by any registry): keeps the custom keys it is given.
package crash;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashReportingClient {
    public final Map<String, String> customKeys = new LinkedHashMap<>();

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
