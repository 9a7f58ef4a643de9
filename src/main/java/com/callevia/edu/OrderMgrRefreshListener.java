/*
 * Turns a pull-to-refresh gesture into a reload of the one OrderMgrListView passed at
 * construction.
 */
package com.callevia.edu;

import com.callevia.edu.widget.OnRefreshListener;
import com.callevia.edu.widget.OrderMgrListView;

/**
 * Pull-to-refresh reloads the appointments; OrderMgrHandler ends the refresh.
 */
final class OrderMgrRefreshListener implements OnRefreshListener {

	/**
	 * Fixed at construction, so every refresh reloads the same list.
	 */
	private final OrderMgrListView listView;
	
	OrderMgrRefreshListener(TabActivity2 activity, OrderMgrListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onRefresh() {
		listView.loadData();
	}
}
