// Stand-in for the Firebase Analytics measurement client (not served by any registry): it runs the
// tasks handed to it in order and keeps every event they log.
package h3;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementClient {
    /** Each logged event as {origin, name, params}. */
    public final List<Object[]> events = new ArrayList<>();

    public synchronized void enqueue(Runnable task) {
        task.run();
    }

    synchronized void record(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }
}
