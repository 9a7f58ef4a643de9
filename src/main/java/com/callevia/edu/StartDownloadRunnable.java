package com.callevia.edu;

import android.app.Activity;
import android.content.Intent;

import com.callevia.edu.service.DownApk;

/**
 * Starts the {@link DownApk} service
 */
final class StartDownloadRunnable implements Runnable {
	private Activity activity;

	StartDownloadRunnable(DownloadConfirmListener listener) {
		// Read while the click is handled: the dialog's dismissal removes the fragment from its activity.
		this.activity = listener.fragment.getActivity();
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, DownApk.class);
		activity.startService(intent);
	}
}
