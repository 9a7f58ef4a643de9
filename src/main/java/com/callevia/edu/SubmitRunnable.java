/*
 * Runs on a pool thread to send the evaluation through ApiClient and report back to the dialog's
 * handler. The service result becomes the message's what code, and the dialog position travels in
 * its data bundle.
 */
package com.callevia.edu;

import android.os.Bundle;
import android.os.Message;

import com.callevia.edu.service.ApiClient;

/**
 * Submits the evaluation and reports the result to the dialog's handler
 */
final class SubmitRunnable implements Runnable {
	private EvaluateDialog dialog;

	private final String comment;

	/**
	 * @param comment
	 *            评论
	 */
	SubmitRunnable(EvaluateDialog dialog, String comment) {
		this.dialog = dialog;
		this.comment = comment;
	}

	@Override
	public final void run() {
		try {
			Message message = dialog.resultHandler.obtainMessage();
			Bundle bundle = new Bundle();

			int result = ApiClient.getInstance().submitEvaluation(dialog.evaluateTarget,
					dialog.selectionBuilder.toString(), comment);
			bundle.putInt("position", dialog.position);
			message.what = result;
			message.setData(bundle);
			dialog.resultHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception anywhere in the try block is reported instead as an empty message with
			// this fixed code.
			dialog.resultHandler.sendEmptyMessage(2047213568);
		}
	}
}
