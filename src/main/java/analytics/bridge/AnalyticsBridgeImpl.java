/*
 * Bridges connector listeners and analytics events onto a measurement SDK that is handed in once
 * at construction. createListener looks up the origin in a shared map of registrations, keyed by
 * origin, and adds to it. logEvent sends bundles under the "clx" origin as "_ae" events, unless
 * the shared filter sets block them.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

import h3.LogEventTask;
import h3.MeasurementClient;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import k3.MeasurementSdk;

import x4.ClxListenerAdapter;
import x4.ConnectorFilters;
import x4.FiamListenerAdapter;

import z4.ConnectorListener;

public final class AnalyticsBridgeImpl implements AnalyticsBridge {
	public static volatile AnalyticsBridgeImpl instance;
	public final MeasurementSdk measurement;
	public final ConcurrentHashMap listeners;

	@Override
	public final ListenerHandle createListener(String origin, ConnectorListener listener) {
		// A blocked origin returns null before the map is checked or changed.
		if(ConnectorFilters.blockedOrigins.contains(origin)) {
			return null;
		}
		// an origin that already has a listener is not registered again
		if(!origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null) {
			return null;
		}
		MeasurementSdk proxy = this.measurement;
		Object registration;
		// Only "fiam" and "clx" get an adapter; any other origin gets no map entry and yields
		// null.
		if("fiam".equals(origin)) {
			registration = new FiamListenerAdapter(proxy, listener);
		} else if("clx".equals(origin)) {
			registration = new ClxListenerAdapter(proxy, listener);
		} else {
			registration = null;
		}

		if(registration != null) {
			// The adapter is kept under its origin so a later call for the same non-empty origin
			// is refused.
			this.listeners.put(origin, registration);
			return new ListenerHandle();
		}
		return null;
	}

	@Override
	public final void logEvent(Bundle bundle) {
		// The event is dropped if "clx" is a blocked origin, if "_ae" is a blocked event, or if
		// the bundle holds any key listed in blockedParams. For example, a bundle holding one
		// blocked param returns at the plain return. Only when the iterator runs out does the
		// break reach the send.
		if(!ConnectorFilters.blockedOrigins.contains("clx")) {
			label65: {
				if(!ConnectorFilters.blockedEvents.contains("_ae")) {
					Iterator iterator = ConnectorFilters.blockedParams.iterator();

					do {
						if(!iterator.hasNext()) {
							break label65;
						}
					} while(!bundle.containsKey((String) iterator.next()));
				}

				return;
			}

			// This writes into the caller's bundle, so the "_r" flag stays on it after the call.
			bundle.putLong("_r", 1L);
			MeasurementClient client = this.measurement.client;
			client.getClass();
			client.enqueue(new LogEventTask(client, "clx", "_ae", bundle));
		}
	}

	public AnalyticsBridgeImpl(MeasurementSdk proxy) {
		// A null SDK fails here, so measurement is never null afterwards.
		Preconditions.checkNotNull(proxy);
		this.measurement = proxy;
		this.listeners = new ConcurrentHashMap();
	}
}
