/*
 * Opens CustomTimePickerDialog preset to the current time, in 12- or 24-hour form per the device
 * setting. It passes the chosen time to an Observer as "hour,minute"; for example 14:05 gives
 * "14,5".
 */
package com.callevia.edu;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Observer;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
	private Observer listener;
	
	public final void setListener(Observer observer){
		this.listener=observer;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar =Calendar.getInstance();
		int hours=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		return new CustomTimePickerDialog(this, getActivity(),this,hours,minute,DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// A fragment recreated after a rotation has lost its listener: it reports to the booking tab.
		if (listener == null) {
			listener = ((TabActivity1) getActivity()).observer;
		}
		// The observable argument is always null here; only the time string carries data.
		listener.update(null,hourOfDay+","+minute);
	}
}
