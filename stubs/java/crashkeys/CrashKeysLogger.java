// Stand-in for Crashlytics' KeyValueBuilder (setCustomKeys { key(...) }; not served by any
// registry): hands each key to the crash-reporting client.
package crashkeys;

import crash.CrashReportingClient;

public final class CrashKeysLogger {
    private final CrashReportingClient client;

    public CrashKeysLogger(CrashReportingClient client) {
        this.client = client;
    }

    public void key(String key, String value) {
        client.setCustomKey(key, value);
    }
}
