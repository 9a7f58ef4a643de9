/*
 * Turns booking results posted by SubmitOrderTask into feedback on the activity: a success toast,
 * a failure dialog or a network error toast.
 */
package com.callevia.edu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callevia.edu.util.ToastUtil;

final class MessageHandler extends Handler {

	private TabActivity1 activity;
	
	MessageHandler(TabActivity1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// Because dispatchMessage itself is overridden, message callbacks and handleMessage are
		// bypassed; any code without a case is ignored.
		switch(msg.what) {
		case 0x7a060033:
			// Input state is saved at once on a successful booking, as well as on every pause.
			activity.saveInputState();
			ToastUtil.showCustomToast(activity, activity.getString(R.string.booking_success));
			break;
		case 0x7a060034:
			LoginDialogFragment dialogFragment = 
				LoginDialogFragment.newInstance(R.string.booking_failure);
			dialogFragment.show(activity.getSupportFragmentManager(), "dialog");
			break;
		case 0x7a060000:
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
