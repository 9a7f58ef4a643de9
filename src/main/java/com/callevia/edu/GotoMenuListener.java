/*
 * Handles a dialog's positive button by switching the hosting activity to its booking tab.
 */
package com.callevia.edu;

import android.content.DialogInterface;

/**
 * 对话框确定按钮的{@link DialogInterface.OnClickListener}实现，交给{@link TabActivityMenu}处理
 */
final class GotoMenuListener implements DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	private LoginDialogFragment fragment;

	/**
	 * 创建新的{@link GotoMenuListener}确定事件
	 * 
	 * @param fragment
	 *            事件所在的对话框
	 */
	GotoMenuListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The cast requires the fragment to be shown from a TabActivityMenu; any other host throws
	 * ClassCastException.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((TabActivityMenu) fragment.getActivity()).showBookingTab();
	}
}
