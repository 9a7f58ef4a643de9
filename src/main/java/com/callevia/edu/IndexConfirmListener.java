package com.callevia.edu;

import android.content.DialogInterface;

/**
 * The index is fixed at construction; any dialog button opens startVoiceRecognition with it.
 */
final class IndexConfirmListener implements DialogInterface.OnClickListener {

	private TabActivity1 activity;
	private final int index;
	
	IndexConfirmListener(TabActivity1 activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startVoiceRecognition(index);
	}

}
