/*
 * Handles a dialog's positive button by broadcasting an intent with the action "login" from the
 * fragment's activity.
 */
package com.callevia.edu;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * <hr/> 确定登录，发送登录广播
 */
final class LoginBroadcastListener implements DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	private LoginDialogFragment fragment;

	/**
	 * 创建新的{@link LoginBroadcastListener}确定登录事件
	 * 
	 * @param fragment
	 *            事件所在的对话框
	 */
	LoginBroadcastListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The intent carries no extras, so receivers get only the action.
		fragment.getActivity().sendBroadcast(new Intent("login"));
	}
}
