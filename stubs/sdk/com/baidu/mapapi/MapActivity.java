/* Stand-in for the Baidu map SDK's MapActivity (not available here): a plain Activity that keeps the
 * map manager it is bound to. Called members only. */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mapManager;

	protected abstract boolean isRouteDisplayed();

	protected void initMapActivity(BMapManager manager) {
		mapManager = manager;
	}
}
