/*
 * Checks AnalyticsBridgeImpl on a MeasurementClient that records its events. After the first "clx"
 * listener is created, later requests for "clx", "am" or any other origin get null. logEvent
 * forwards a plain bundle as one "clx" origin "_ae" event, while a bundle carrying "_dbg" never
 * reaches the client.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import h3.MeasurementClient;
import k3.MeasurementSdk;
import z4.ConnectorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeImplTest {
    @Test
    public void oneListenerPerOriginAndClxEventsUnlessBlocked() {
        MeasurementClient client = new MeasurementClient();
        AnalyticsBridgeImpl bridge = new AnalyticsBridgeImpl(new MeasurementSdk(client));
        ConnectorListener listener = (id, extras) -> { };
        assertNotNull(bridge.createListener("clx", listener));
        assertNull(bridge.createListener("clx", listener));
        assertNull(bridge.createListener("am", listener));
        assertNull(bridge.createListener("other", listener));

        Bundle params = new Bundle();
        params.putString("k", "v");
        bridge.logEvent(params);
        Bundle blocked = new Bundle();
        blocked.putInt("_dbg", 1);
        bridge.logEvent(blocked);
        // Only the first bundle arrives; the "_dbg" one was dropped.
        assertEquals(1, client.events.size());
        Object[] event = client.events.get(0);
        assertEquals("clx", event[0]);
        assertEquals("_ae", event[1]);
        // The bridge adds "_r" = 1 to the forwarded bundle and keeps the caller's own keys.
        assertEquals(1L, ((Bundle) event[2]).getLong("_r"));
        assertEquals("v", ((Bundle) event[2]).getString("k"));
    }
}
