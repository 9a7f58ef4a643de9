/*
 * Turns a pull-to-refresh gesture into a reload of the one CallRecordListView passed at
 * construction.
 */
package com.callevia.edu;

import com.callevia.edu.widget.CallRecordListView;
import com.callevia.edu.widget.OnRefreshListener;

/**
 * Pull-to-refresh reloads the call records; CallRecordHandler ends the refresh.
 */
final class CallRecordRefreshListener implements OnRefreshListener {

	/**
	 * Fixed at construction, so every refresh reloads the same list.
	 */
	private final CallRecordListView listView;

	CallRecordRefreshListener(TabActivity2 activity, CallRecordListView listView) {
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		listView.loadData();
	}

}
