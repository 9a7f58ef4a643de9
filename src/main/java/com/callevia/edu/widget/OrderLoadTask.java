/*
 * Fetches appointments for AppConfig.userPhone and writes them straight into owner.orders, then
 * sends 2047213621 to the list's handler. On any exception orders stays as it was and 2047213568
 * is sent instead.
 */
package com.callevia.edu.widget;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

final class OrderLoadTask implements Runnable {

	private OrderMgrListView owner;

	OrderLoadTask(OrderMgrListView listview) {
		owner = listview;
	}

	@Override
	public final void run() {
		try {
			owner.orders = ApiClient.getInstance().getAppointments(
					AppConfig.userPhone);
			owner.handler.sendEmptyMessage(2047213621);
		} catch (Exception e) {
			owner.handler
					.sendEmptyMessage(2047213568);
		}
	}

}
