/*
 * Submits a booking off the UI thread and reports the outcome to the activity's handler as a
 * message code. The int returned by the API is sent as the code itself, and any exception sends
 * the network error code.
 */
package com.callevia.edu;

import android.text.TextUtils;

import com.callevia.edu.service.ApiClient;

final class SubmitOrderTask implements Runnable {

	private TabActivity1 activity;
	private final String appointmentTime;
	private final String phone;
	private final String address;
	
	SubmitOrderTask(TabActivity1 activity, String appointmentTime, String phone, String address) {
		this.activity = activity;
		this.appointmentTime = appointmentTime;
		this.phone = phone;
		this.address = address;
	}
	
	@Override
	public void run() {
		try {
			// Read from this background thread; an empty remark is replaced by a placeholder so
			// the request always carries one.
			String remark = activity.remarkEdit.getText().toString();
			if (TextUtils.isEmpty(remark)) {
				remark = "无";
			}
			// the submitted address is limited to 60 characters
			String text = address.length() > 60 ? address.substring(0, 60) : address;
			int message = ApiClient.getInstance().submitOrder(appointmentTime, phone, 
					remark, text);
			activity.handler.sendEmptyMessage(message);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0x7a060000);
		} 
	}

}
