/*
 * Binds orders loaded by OrderLoadTask to an OrderMgrListView on the handler's thread and always
 * ends with finishRefresh. The adapter is rebuilt or refreshed only when the list's hash differs
 * from the last one bound.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callevia.edu.net.AppointmentAdapter;

final class OrderMgrHandler extends Handler {

	private OrderMgrListView owner;

	private Context context;

	OrderMgrHandler(OrderMgrListView listview) {
		owner = listview;
		context = listview.getContext();
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 2047213568:
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 2047213621:
			// List hashes depend on contents, so an unchanged result is skipped. An empty list
			// hashes to 1, which differs from the initial 0, so the first load still creates the
			// adapter.
			if (owner.lastHash != owner.orders.hashCode()) {
				if (owner.adapter == null) {
					owner.adapter = new AppointmentAdapter(owner.orders,
							context);
					owner.setAdapter(owner.adapter);
				} else {
					owner.adapter.setItems(owner.orders);
					owner.adapter.notifyDataSetChanged();
				}
				owner.lastHash = owner.orders.hashCode();
			}
			break;
		}
		owner.finishRefresh();
	}
}
