package com.callevia.edu.widget;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs on a pool thread. It counts the records holding any "0" value and hands the records and
 * the count to CallRecordHandler, which sets them on the UI thread (the count as
 * AppConfig.unratedCalls, for panel visibility).
 */
final class CallRecordLoadTask implements Runnable {

	private CallRecordListView owner;

	CallRecordLoadTask(CallRecordListView listview) {
		owner = listview;
	}

	@Override
	public final void run() {
		try {
			ArrayList records = ApiClient.getInstance().getCalls(
					AppConfig.userId);
			int pending = 0;
			for (HashMap record : (ArrayList<HashMap>) records) {
				if (record.containsValue("0")) {
					pending++;
				}
			}
			owner.handler.obtainMessage(2047213589, pending, 0, records).sendToTarget();
		} catch (Exception e) {
			owner.handler
					.sendEmptyMessage(2047213568);
		}
	}
}
