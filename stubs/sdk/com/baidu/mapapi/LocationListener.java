/* Stand-in for the Baidu map SDK's LocationListener (not available here): receives the fixes that
 * MKLocationManager forwards. Called members only. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
