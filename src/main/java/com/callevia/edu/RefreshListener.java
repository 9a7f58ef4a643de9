/*
 * Refreshes the given TabActivity0 whenever the widget calls onRefresh.
 */
package com.callevia.edu;

import com.callevia.edu.widget.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
	private TabActivity0 activity;

	RefreshListener(TabActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refurbish(null);
	}
}
