package com.callevia.edu;

import android.view.View;

/**
 * The hint panel's invite / find-worker button: opens the booking tab, as {@link GotoMenuListener}
 * does.
 */
final class ActionClickListener implements View.OnClickListener {

	private TabActivity0 activity;

	ActionClickListener(TabActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((TabActivityMenu) activity.getParent()).showBookingTab();
	}

}
