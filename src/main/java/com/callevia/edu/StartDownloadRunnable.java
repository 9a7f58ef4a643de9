package com.callevia.edu;

import android.content.Intent;

import com.callevia.edu.service.DownApk;

/**
 * Starts the {@link DownApk} service
 */
final class StartDownloadRunnable implements Runnable {
	private DownloadConfirmListener listener;

	StartDownloadRunnable(DownloadConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(listener.fragment.getActivity(), DownApk.class);
		listener.fragment.getActivity().startService(intent);
	}
}
