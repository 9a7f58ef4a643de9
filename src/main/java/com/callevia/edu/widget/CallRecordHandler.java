/*
 * Applies background load results to a CallRecordListView on the thread that created the handler.
 * A load message supplies the records and the unrated count. The handler stores the count in the
 * shared AppConfig.unratedCalls, sets the TabActivity2 panel, and creates or refreshes the
 * adapter. A received-record message marks one row and decrements the count.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callevia.edu.R;
import com.callevia.edu.TabActivity2;
import com.callevia.edu.net.WorkerListAdapter;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class CallRecordHandler extends Handler {

	private CallRecordListView owner;

	/**
	 * The context is cast to TabActivity2 in two cases, so the list must be created with that
	 * activity as its context.
	 */
	private Context context;

	CallRecordHandler(CallRecordListView listview) {
		owner = listview;
		context = listview.getContext();
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 2047213568:
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 2047213589:
			// The new list replaces owner.records. arg1 is the number of records holding a "0"
			// value, so three such records give 3 and make the panel visible below.
			owner.records = (ArrayList) msg.obj;
			AppConfig.unratedCalls = msg.arg1;
			((TabActivity2) context).hidePanel(View.GONE);
			if (AppConfig.unratedCalls != 0) {
				((TabActivity2) context).setPanelVisibility(View.VISIBLE);
			} else {
				((TabActivity2) context).setPanelVisibility(View.GONE);
			}

			// The first load builds the adapter and gives it the list's own handler. Later loads
			// reuse that adapter and only swap in the new list.
			if (owner.adapter == null) {
				owner.adapter = new WorkerListAdapter(owner.records,
						owner.handler, context);
				owner.setAdapter(owner.adapter);
			} else {
				owner.adapter.setWorkers(owner.records);
				owner.adapter.notifyDataSetChanged();
			}
			break;
		// The bundle's "position" must index the current records; that record gets "serevastatus"
		// "1", and when unratedCalls reaches zero the panel is hidden.
		case 2047213617:
			Bundle bundle = msg.getData();
			int position = bundle.getInt("position");
			AppConfig.unratedCalls = AppConfig.unratedCalls - 1;
			if (AppConfig.unratedCalls == 0) {
				((TabActivity2) context).setPanelVisibility(View.GONE);
			}
			ToastUtil.showCustomToast(context, context.getString(
					R.string.record_received));
			((HashMap) owner.records.get(position)).put(
					"serevastatus", "1");
			owner.adapter.setWorkers(owner.records);
			owner.adapter.notifyDataSetChanged();
			break;
		case 2047213618:
			Toast.makeText(context,
					context.getString(R.string.record_receivedAlready),
					Toast.LENGTH_LONG).show();
			break;
		}
		// Runs after every case, including unrecognized codes, and hides the pull header again.
		owner.finishRefresh();
	}
}
