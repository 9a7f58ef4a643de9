package com.callevia.edu;

import android.content.DialogInterface;

/**
 * Reset button listener, handled by {@link TabActivity1}
 */
final class ReturnToTabListener implements DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	private LoginDialogFragment fragment;

	/**
	 * 创建新的{@link ReturnToTabListener}事件
	 * 
	 * @param fragment
	 *            事件所在的对话框
	 */
	ReturnToTabListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((TabActivity1) fragment.getActivity()).showDateChooser();
	}
}
