/*
 * Handles a dialog's positive button by storing a fixed package address in the shared AppConfig
 * field and then starting the DownApk service from the fragment's activity.
 */
package com.callevia.edu;

import android.content.DialogInterface;
import android.content.Intent;

import com.callevia.edu.service.DownApk;
import com.callevia.edu.util.AppConfig;

/**
 * Sets the download address and starts the {@link DownApk} service
 */
final class DownloadApkListener implements
		DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	private LoginDialogFragment fragment;

	/**
	 * 创建新的{@link DownloadApkListener}确定事件
	 * 
	 * @param fragment
	 *            事件所在的对话框
	 */
	DownloadApkListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(fragment.getActivity(), DownApk.class);
		// This is assigned before startService, so the address is already in place when the
		// service is started.
		AppConfig.apkUrl = "http://file.m.163.com/app/free/201107/21/142543_47f63a1f-02c8-47ee-89e4-58729616ff4b.apk";
		fragment.getActivity().startService(intent);
	}
}
