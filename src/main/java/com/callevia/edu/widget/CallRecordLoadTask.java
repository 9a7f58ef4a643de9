package com.callevia.edu.widget;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs on a pool thread. AppConfig.mode is reset and then counts records holding any "0" value,
 * which CallRecordHandler uses for panel visibility.
 */
final class CallRecordLoadTask implements Runnable {

	private CallRecordListView owner;

	CallRecordLoadTask(CallRecordListView listview) {
		owner = listview;
	}

	@Override
	public final void run() {
		try {
			owner.records = ApiClient.getInstance().getCalls(
					AppConfig.channel);
			AppConfig.mode = 0;
			for (HashMap record : (ArrayList<HashMap>) owner.records) {
				if (record.containsValue("0")) {
					AppConfig.mode++;
				}
			}
			owner.handler.sendEmptyMessage(2047213589);
		} catch (Exception e) {
			owner.handler
					.sendEmptyMessage(2047213568);
		}
	}
}
