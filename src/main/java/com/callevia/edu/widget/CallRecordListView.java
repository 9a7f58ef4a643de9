/*
 * Pull-to-refresh list of call records that starts loading as soon as it is constructed.
 * CallRecordLoadTask fetches the data and CallRecordHandler binds it, and both read and write the
 * package-private handler, records and adapter fields.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.callevia.edu.net.WorkerListAdapter;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.ArrayList;

public class CallRecordListView extends PullListView {

	Handler handler;

	ArrayList records = new ArrayList();

	WorkerListAdapter adapter;

	public CallRecordListView(Context context) {
		super(context);
		init();
	}

	public CallRecordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The handler is assigned before loadData, so the task finds owner.handler set when it
		// posts its result.
		handler = new CallRecordHandler(this);
		loadData();
	}

	public final void loadData() {
		ThreadPoolManager.execute(new CallRecordLoadTask(this));
	}
}
