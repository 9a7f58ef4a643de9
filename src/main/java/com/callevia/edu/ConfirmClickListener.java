/*
 * Dialog button handler that places a call at once: clicking builds an ACTION_CALL intent for the
 * stored number and starts it from the fragment's host activity.
 */
package com.callevia.edu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话，与拨打小时工电话一样直接呼叫
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	/** 该事件所在对话框的引用 */
	private LoginDialogFragment fragment;

	/** 客服电话 */
	private final String phoneNumber;

	ConfirmClickListener(LoginDialogFragment fragment, String phoneNumber) {
		this.fragment = fragment;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		// The number is appended as given after the tel: scheme, with no formatting.
		intent.setData(Uri.parse("tel:" + phoneNumber));
		fragment.getActivity().startActivity(intent);
	}
}
