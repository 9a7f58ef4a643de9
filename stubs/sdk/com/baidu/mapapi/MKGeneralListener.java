/* Stand-in for the Baidu map SDK's MKGeneralListener (not available here): BMapManager reports
 * network and key errors through it. Called members only. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
