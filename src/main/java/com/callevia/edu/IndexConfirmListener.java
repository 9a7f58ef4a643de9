package com.callevia.edu;

import android.content.DialogInterface;

/**
 * The request code is fixed at construction; any dialog button opens startVoiceRecognition with it.
 */
final class IndexConfirmListener implements DialogInterface.OnClickListener {

	private TabActivity1 activity;
	private final int requestCode;
	
	IndexConfirmListener(TabActivity1 activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startVoiceRecognition(requestCode);
	}

}
