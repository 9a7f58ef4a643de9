/* Stand-in for the Baidu map SDK's BMapManager (not available here): it accepts no map key, so init
 * always fails and tells the listener; the location manager it hands out works regardless. Called
 * members only. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	/** Passed to onGetPermissionState: this stand-in accepts no key. */
	public static final int PERMISSION_KEY_REJECTED = 300;

	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_REJECTED);
		}
		return false;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
