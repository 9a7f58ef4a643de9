/*
 * Gets Baidu map SDK status callbacks registered in _Application. Network errors are logged and
 * shown as a long toast via the application context; permission errors are only logged.
 */
package com.callevia.edu;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

final class MapListener implements MKGeneralListener {
	@Override
	public final void onGetNetworkState(int iError) {
		Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
		Toast.makeText(_Application.instance.getApplicationContext(),
				"您的网络出错啦！", Toast.LENGTH_LONG).show();
	}
	@Override
	public final void onGetPermissionState(int iError) {
		Log.d("MyGeneralListener", "onGetPermissionState error is " + iError);
	}
}
