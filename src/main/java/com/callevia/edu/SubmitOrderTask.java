package com.callevia.edu;

import android.text.TextUtils;

import com.callevia.edu.service.ApiClient;

/**
 * Background order submission; the server's return value is sent to the handler directly as a
 * message code.
 */
final class SubmitOrderTask implements Runnable {

	private TabActivity1 activity;
	private final String id;
	private final String category;
	private final String content;
	
	SubmitOrderTask(TabActivity1 activity, String id, String category, String content) {
		this.activity = activity;
		this.id = id;
		this.category = category;
		this.content = content;
	}
	
	@Override
	public void run() {
		try {
			String remark = activity.remarkEdit.getText().toString();
			if (TextUtils.isEmpty(remark)) {
				// An empty remark is submitted as "无" rather than an empty string.
				remark = "无";
			}
			// the submitted content is limited to 60 characters
			String text = content.length() > 60 ? content.substring(0, 60) : content;
			int message = ApiClient.getInstance().submitOrder(id, category, 
					remark, text);
			activity.handler.sendEmptyMessage(message);
		} catch (Exception e) {
			// Every exception maps to the network-error code 0x7a060000.
			activity.handler.sendEmptyMessage(0x7a060000);
		} 
	}

}
