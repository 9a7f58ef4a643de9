/*
 * Switches the flipper between the management page and the record page when the tab radio buttons
 * change.
 */
package com.callevia.edu;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.callevia.edu.util.AppConfig;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private TabActivity2 activity;
	private ViewFlipper flipper;

	TabCheckedListener(TabActivity2 activity) {
		this.activity = activity;
		// Looked up once at construction, so the activity's content view must already be set when
		// this listener is created.
		this.flipper = (ViewFlipper) activity.findViewById(R.id.flipper);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unless debugEnabled, a tab change hides the flipper and leaves its page unchanged.
		if(!AppConfig.debugEnabled) {
			flipper.setVisibility(View.INVISIBLE);
			return;
		}
		// An id matching neither button leaves the displayed page as it was.
		if (checkedId == R.id.rbtn_manage) {
			flipper.setDisplayedChild(0);
		}
		if (checkedId == R.id.rbtn_record) {
			flipper.setDisplayedChild(1);
		}
	}

}
