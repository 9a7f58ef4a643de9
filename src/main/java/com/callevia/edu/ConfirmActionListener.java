package com.callevia.edu;

import android.content.DialogInterface;

/**
 * Holds the three booking texts until the dialog is clicked; the pressed button is not checked.
 */
final class ConfirmActionListener implements DialogInterface.OnClickListener {

	private TabActivity1 activity;
	private final String firstText;
	private final String secondText;
	private final String thirdText;
	
	ConfirmActionListener(TabActivity1 activity, String firstText, String secondText, String thirdText) {
		this.activity = activity;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitOrder(firstText, secondText, thirdText);
	}
	
}
