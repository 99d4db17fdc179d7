// Stand-in for Firebase Analytics' "clx" origin listener registration (not served by any registry):
// it keeps the SDK and the listener it is given.
package x4;

import k3.MeasurementSdk;

import z4.ConnectorListener;

public final class ClxListenerAdapter {
    public final MeasurementSdk sdk;
    public final ConnectorListener listener;

    public ClxListenerAdapter(MeasurementSdk sdk, ConnectorListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }
}
