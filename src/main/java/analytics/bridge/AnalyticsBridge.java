/*
 * Contract for registering one connector listener per origin and forwarding event bundles to
 * measurement.
 */
package analytics.bridge;

import android.os.Bundle;

import z4.ConnectorListener;

public interface AnalyticsBridge {
	ListenerHandle createListener(String marker, ConnectorListener listener);

	void logEvent(Bundle data);

	public interface Marker {
	}
}
