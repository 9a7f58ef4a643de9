/*
 * Stores each non-null location fix in TabActivity0's static coordinates and ignores null fixes.
 * It refreshes the activity only while the activity's firstLoad flag is set.
 */
package com.callevia.edu;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

final class LocationUpdateListener implements LocationListener {
	private TabActivity0 activity;

	LocationUpdateListener(TabActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			TabActivity0.longitude = location.getLongitude();
			TabActivity0.latitude = location.getLatitude();
			if (activity.firstLoad) {
				activity.refurbish(null);
			}
		}
	}
}
