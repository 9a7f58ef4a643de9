/*
 * Handles a tap on the worker detail dialog's phone control: with no user id it opens phone login,
 * otherwise it logs an analytics event, queues a ServiceCallTask on the thread pool to report the
 * chosen worker, and starts a dial intent to the worker's "wphone".
 */
package com.callevia.edu.net;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.PhoneLoginDialog;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.ThreadPoolManager;

/**
 * 处理呼叫小时工的点击事件.
 * 
 */
final class CallClickListener implements View.OnClickListener {

	private WorkerDetailDialog dialog;

	CallClickListener(WorkerDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String userId = AppConfig.userId;
		String phone = AppConfig.userPhone;
		String workerId = dialog.workerData.getString("workerid");

		// An empty user id opens phone login instead of placing the call.
		if (TextUtils.isEmpty(userId)) {
			// This local shadows the field, which is why the field is reached through this.dialog.
			PhoneLoginDialog dialog=new PhoneLoginDialog(this.dialog.context);
			dialog.show();
		} else {
			// ACTION_CALL dials at once without a confirm step and needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:"
					+ dialog.workerData.getString("wphone"));
			intent.setData(data);

			MobclickAgent.onEvent(this.dialog.context, "CallWorker");
			// Sent through the pool so the ApiClient request runs off the UI thread.
			ThreadPoolManager.execute(new ServiceCallTask(this, userId,
					phone, workerId));

			this.dialog.context.startActivity(intent);
		}
	}

}
