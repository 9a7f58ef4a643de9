/*
 * Time picker dialog that keeps the hour inside a daytime window and always shows one fixed title.
 * onTimeChanged pushes an hour of 21 or later back by one and an hour of 7 or earlier forward by
 * one.
 */
package com.callevia.edu;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class CustomTimePickerDialog extends TimePickerDialog {

	CustomTimePickerDialog(TimePickerFragment timePickerFragment,
			Context context, OnTimeSetListener callBack, int hourOfDay,
			int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if(hourOfDay>=21){
			view.setCurrentHour(hourOfDay-1);
		}else if(hourOfDay<=7){
			view.setCurrentHour(hourOfDay+1);
		}
	}
	@Override
	public final void setTitle(CharSequence title) {
		// The title passed in is ignored in favour of the fixed daytime hint.
		super.setTitle("提供早上8点到晚上21点间的预约时间");
	}
}
