/*
 * Turns message codes posted to this Handler into feedback on a MenuListFragment: toasts for
 * network, version and feedback results, or a LoginDialogFragment built from
 * R.string.update_to_register.
 */
package com.callevia.edu;

import android.os.Handler;
import android.os.Message;

import com.callevia.edu.util.ToastUtil;

final class ResponseHandler extends Handler {
	    
	private MenuListFragment fragment;
	
	ResponseHandler(MenuListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void dispatchMessage(Message msg) {
        switch (msg.what) {
		case 2047213568:
			fragment.showToast("网络异常");
			break;
		case 2047213607:
			LoginDialogFragment.newInstance(R.string.update_to_register).show(fragment.getFragmentManager(), "dialog");
			break;
		case 2047213608:
			fragment.showToast("当前是最新版本");
			break;
		case 2047213604:
			fragment.showToast("意见反馈失败");
			break;
		case 2047213603:
			ToastUtil.showCustomToast(fragment.getActivity(), "意见反馈成功");
			break;
		}
	}
}
