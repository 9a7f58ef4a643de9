/*
 * Sends feedback text on a pool thread. It posts the server's response code to the dialog's
 * handler and closes the dialog, or it posts the network-error code if anything throws.
 */
package com.callevia.edu;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

/**
 * Sends feedback under AppConfig.userPhone, which holds the phone number after login.
 */
final class FeedbackTask implements Runnable {
	private FeedbackDialog dialog;
	private final String content;

	FeedbackTask(FeedbackDialog dialog,String content) {
		this.dialog=dialog;
		this.content=content;
	}

	@Override
	public final void run() {
		try {
			int responseCode=ApiClient.sendFeedback(content,AppConfig.userPhone);
			dialog.handler.sendEmptyMessage(responseCode);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the dialog is left open, so the text can be sent again.
			dialog.handler.sendEmptyMessage(2047213568);
		}
	}
}
