/* Stand-in for the Baidu map SDK's MapController (not available here): keeps the zoom level and the
 * centre it was asked for. Called members only. */
package com.baidu.mapapi;

public class MapController {

	private int zoom;
	private GeoPoint center;

	MapController() {
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
