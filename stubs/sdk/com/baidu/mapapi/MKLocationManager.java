/* Stand-in for the Baidu map SDK's MKLocationManager (not available here): hands each listener on to
 * Android's own LocationManager (GPS and network providers) and forwards the fixes. Called members
 * only. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

	private final Context context;
	private final Map<LocationListener, android.location.LocationListener> forwarders =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void requestLocationUpdates(LocationListener listener) {
		LocationManager manager = androidManager();
		if (listener == null || manager == null || forwarders.containsKey(listener)) {
			return;
		}
		Forwarder forwarder = new Forwarder(listener);
		forwarders.put(listener, forwarder);
		register(manager, LocationManager.GPS_PROVIDER, forwarder);
		register(manager, LocationManager.NETWORK_PROVIDER, forwarder);
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.remove(listener);
		LocationManager manager = androidManager();
		if (forwarder != null && manager != null) {
			manager.removeUpdates(forwarder);
		}
	}

	// Every fix is forwarded as it comes, so the notify interval is not used.
	public void setNotifyInternal(int maxSeconds, int minSeconds) {
	}

	private LocationManager androidManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	// A missing provider or a missing location permission leaves that provider out.
	private static void register(LocationManager manager, String provider, Forwarder forwarder) {
		try {
			manager.requestLocationUpdates(provider, 0, 0, forwarder, Looper.getMainLooper());
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		}
	}

	private static final class Forwarder implements android.location.LocationListener {
		private final LocationListener listener;

		Forwarder(LocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
