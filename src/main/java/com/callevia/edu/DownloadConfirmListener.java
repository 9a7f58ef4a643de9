/*
 * Handles a dialog's positive button by handing a StartDownloadRunnable to the shared thread pool.
 */
package com.callevia.edu;

import android.content.DialogInterface;

import com.callevia.edu.util.ThreadPoolManager;

final class DownloadConfirmListener implements
		DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	LoginDialogFragment fragment;

	/**
	 * 创建新的{@link DownloadConfirmListener}确定事件
	 * 
	 * @param fragment
	 *            事件所在的对话框
	 */
	DownloadConfirmListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The runnable reads the fragment's activity in its constructor, which runs here while the
		// click is still being handled.
		ThreadPoolManager.execute(new StartDownloadRunnable(this));
	}
}
