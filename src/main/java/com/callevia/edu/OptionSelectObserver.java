/*
 * Re-sorts the activity's worker list when a sort option is chosen, mapping the chosen view id to
 * an entry of the address option array.
 */
package com.callevia.edu;

import com.callevia.edu.net.WorkerSortAdapter;

import java.util.Observable;
import java.util.Observer;

final class OptionSelectObserver implements Observer {

	private TabActivity0 activity;
	
	OptionSelectObserver(TabActivity0 activity) {
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		int which = (Integer) data;
		WorkerSortAdapter adapter = activity.workerAdapter;
		String[] options = activity.getResources().getStringArray(R.array.address_option_list);
		// Requires the option ids to follow R.id.sort_distance in array order; sort_distance
		// itself gives index 0, and an id below it gives a negative index that throws.
		int index = which - R.id.sort_distance;
		String selectedOpt = options[index];
		adapter.sortBy(selectedOpt);
		activity.workerAdapter.notifyDataSetChanged();
	}
	
}
