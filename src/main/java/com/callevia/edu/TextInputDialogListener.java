/*
 * Copies the text typed in a dialog into one of the booking form's fields when a dialog button is
 * clicked, choosing the field by request code.
 */
package com.callevia.edu;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputDialogListener implements android.content.DialogInterface.OnClickListener {

	private final int requestCode;
	private final EditText input;
	private TabActivity1 activity;
	
	TextInputDialogListener(TabActivity1 activity, int requestCode, EditText input) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any code other than 111 writes to the remark field.
		if (requestCode == 111) { // address input
			activity.addressEdit.setText(input.getText().toString());
		} else {
			activity.remarkEdit.setText(input.getText().toString());
		}
	}

}
