// Stand-in for Firebase Analytics' measurement SDK facade (not served by any registry): it holds the
// client that events are handed to.
package k3;

import h3.MeasurementClient;

public final class MeasurementSdk {
    public final MeasurementClient client;

    public MeasurementSdk(MeasurementClient client) {
        this.client = client;
    }
}
