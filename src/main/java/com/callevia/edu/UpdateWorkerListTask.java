/*
 * Runs on the UI thread after FetchWorkerListTask and applies the fetched itemList to the
 * activity: it adds a new map overlay of workers, fills the list adapter and ends the pull
 * refresh. It then queues one photo-caching task per worker on the thread pool.
 */
package com.callevia.edu;

import android.view.View;

import com.callevia.edu.net.WorkerMapOverlay;
import com.callevia.edu.net.WorkerSortAdapter;
import com.callevia.edu.util.PictureDbHelper;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

final class UpdateWorkerListTask implements Runnable {

	private FetchWorkerListTask fetchTask;
	
	UpdateWorkerListTask(FetchWorkerListTask fetchTask) {
		this.fetchTask = fetchTask;
	}
	
	@Override
	public void run() {
		fetchTask.activity.title_hint(null);
		fetchTask.activity.progressBar.setVisibility(View.GONE);
		fetchTask.activity.workerOverlay = new WorkerMapOverlay(fetchTask.activity.getResources().getDrawable(R.drawable.worker), fetchTask.activity.getParent(), fetchTask.activity.itemList);
		fetchTask.activity.mapView.getOverlays().add(fetchTask.activity.workerOverlay);
		fetchTask.activity.mapView.invalidate();
		
		// The adapter is created on the first run and afterwards only given the new list, so the
		// list view keeps the same adapter.
		if (fetchTask.activity.workerAdapter == null) {
			fetchTask.activity.workerAdapter = new WorkerSortAdapter(fetchTask.activity.itemList, fetchTask.activity);
			fetchTask.activity.pullListView.setAdapter(fetchTask.activity.workerAdapter);
		} else {
			fetchTask.activity.workerAdapter.setWorkers(fetchTask.activity.itemList);
			fetchTask.activity.workerAdapter.notifyDataSetChanged();
		}
		// Finishing the refresh here, after the data is set, clears the pull indicator only once
		// the list shows the new workers.
		fetchTask.activity.pullListView.finishRefresh();
		PictureDbHelper dbHelper = new PictureDbHelper(fetchTask.activity);
		// All photo tasks share the single PictureDbHelper created above.
		for(HashMap item : (ArrayList<HashMap>) fetchTask.activity.itemList) {
			ThreadPoolManager.execute(new LoadWorkerPhotoTask(this, item, dbHelper));
		}
	}
	
}
