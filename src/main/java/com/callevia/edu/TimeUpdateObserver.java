/*
 * Receives a picked time as "hour,minute" text, shows it zero-padded in the time view, and warns
 * with a dialog when the combined date and time is earlier than now.
 */
package com.callevia.edu;

import java.util.Observable;
import java.util.Observer;

final class TimeUpdateObserver implements Observer {

	private TabActivity1 activity;
	
	TimeUpdateObserver(TabActivity1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// data must read "hour,minute", e.g. "9,5"; each part goes through formatTwoDigits before
		// display.
		String[] strs = data.toString().split(",");
		String hour = activity.formatTwoDigits(Integer.valueOf(strs[0]));
		String minute = activity.formatTwoDigits(Integer.valueOf(strs[1]));
		activity.timeView.setText(hour + ":" + minute); 
		
		// The date text keeps the leading space added by TimeOptionDialogListener, so
		// isSelectedTimeLessThanCurrent must accept that format.
		String time = activity.dateView.getText().toString() + " " + activity.timeView.getText().toString(); 
		if(activity.isSelectedTimeLessThanCurrent(time)) {
			LoginDialogFragment.newInstance(R.string.time_selection_error)
			.show(activity.getSupportFragmentManager(), "dialog");
		}
	}
	
}
