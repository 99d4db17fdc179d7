/*
 * Runs FetchTask against a Holder built over a Repository with two values stored for session "s1".
 * Each run writes into the shared AtomicReference: index 0 gives 0L, index 1 the stored string,
 * and index 2 the stored "a, b" split into a trimmed list. The whole map is then read from
 * SessionProvider.INSTANCE.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class FetchTaskTest {
    @Test
    public void readsTheSessionsSettingsAndTheStore() {
        Repository repository = new Repository();
        repository.source.put("s1", "second", "on");
        repository.source.put("s1", "third", "a, b");
        Holder holder = new Holder(new Holder.Service(repository, new Holder.Session("s1")));
        AtomicReference<Object> result = new AtomicReference<>();
        // Each run overwrites result, so each assertion sees only that run's value.
        new FetchTask(holder, result, 0).run();
        assertEquals(0L, result.get());
        new FetchTask(holder, result, 1).run();
        assertEquals("on", result.get());
        new FetchTask(holder, result, 2).run();
        assertEquals(Arrays.asList("a", "b"), result.get());

        Map<?, ?> all = (Map<?, ?>) SessionProvider.INSTANCE.get();
        // The test never put "first", so the provider's map holds more than the values stored
        // here.
        assertTrue(all.containsKey("first") && all.containsKey("third"));
    }
}
