// Stand-in for FirebaseApp (the default app and its registry of components; not served by any
// registry). It holds one component, the crash-reporting client.
package appcore;

import java.util.HashMap;
import java.util.Map;

import crash.CrashReportingClient;

public final class AppRegistry {
    private static AppRegistry instance;

    public final Map<Class<?>, Object> components = new HashMap<>();

    private AppRegistry() {
        components.put(CrashReportingClient.class, new CrashReportingClient());
    }

    public static synchronized AppRegistry getInstance() {
        if (instance == null) {
            instance = new AppRegistry();
        }
        return instance;
    }

    /** Throws when this registry is no longer the app's default one. */
    public void checkNotDeleted() {
        if (instance != this) {
            throw new IllegalStateException("AppRegistry was deleted");
        }
    }
}
