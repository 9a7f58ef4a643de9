/*
 * After a day is picked from the options list, shows it in the date view and opens a time picker
 * that reports to the activity's observer.
 */
package com.callevia.edu;

import android.content.DialogInterface;

final class TimeOptionDialogListener implements DialogInterface.OnClickListener {

	private final String[] options;
	private TabActivity1 activity;
	
	TimeOptionDialogListener(TabActivity1 activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dateView.setText(" " + options[which]);
		if(which == 0) {
			// Option 0 is written again without its "(今天)" label, so the date text later combined
			// with the time holds only the date.
			activity.dateView.setText(" " + options[which].replace("(今天)", ""));  
		}
		TimePickerFragment timePicker = new TimePickerFragment();
		timePicker.setListener(activity.observer);
		timePicker.show(activity.getSupportFragmentManager(), "timePicker");
	}

}
