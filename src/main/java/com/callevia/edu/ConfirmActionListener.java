/*
 * Holds one booking's time, phone and address from when a confirmation dialog is built, and on a
 * click passes them unchanged to the activity's submitOrder.
 */
package com.callevia.edu;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {

	private TabActivity1 activity;
	private final String appointmentTime;
	private final String phone;
	private final String address;
	
	ConfirmActionListener(TabActivity1 activity, String appointmentTime, String phone, String address) {
		this.activity = activity;
		this.appointmentTime = appointmentTime;
		this.phone = phone;
		this.address = address;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button this listener is attached to submits the
		// booking.
		activity.submitOrder(appointmentTime, phone, address);
	}
	
}
