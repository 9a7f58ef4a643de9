/*
 * Pull-to-refresh list of appointments that starts loading as soon as it is constructed.
 * OrderLoadTask writes orders and OrderMgrHandler binds them. lastHash keeps the hash of the last
 * bound list, so identical reloads leave the adapter untouched.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.callevia.edu.net.AppointmentAdapter;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class OrderMgrListView extends PullListView {

	Handler handler;

	List orders = new ArrayList();

	AppointmentAdapter adapter;

	long lastHash;

	public OrderMgrListView(Context context) {
		super(context);
		init();
	}

	public OrderMgrListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		handler = new OrderMgrHandler(this);
		loadData();
	}

	public final void loadData() {
		ThreadPoolManager.execute(new OrderLoadTask(this));
	}
}
