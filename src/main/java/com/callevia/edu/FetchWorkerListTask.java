/*
 * Fetches nearby workers for the activity's static coordinates into activity.itemList off the UI
 * thread, then queues UpdateWorkerListTask on the UI thread.
 */
package com.callevia.edu;

import com.callevia.edu.service.ApiClient;

final class FetchWorkerListTask implements Runnable {

	final TabActivity0 activity;
	
	FetchWorkerListTask(TabActivity0 activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.itemList = ApiClient.getInstance()
					.findNearbyWorkers(TabActivity0.longitude, TabActivity0.latitude);
		} catch (Exception e) {
			System.out.println("获取小时工列表错误");
		}
		// Posted even after a failed fetch, so the UI update then works with whatever itemList
		// held before.
		activity.runOnUiThread(new UpdateWorkerListTask(this));
	}
}
