/*
 * Logs an analytics event for each tapped list row and shows a WorkerDetailDialog for the matching
 * entry of the activity's itemList. The activity's parent is used as the dialog context.
 */
package com.callevia.edu;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.net.WorkerDetailDialog;

import java.util.HashMap;

final class WorkerItemClickListener implements AdapterView.OnItemClickListener {
	private TabActivity0 activity;

	WorkerItemClickListener(TabActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MobclickAgent.onEvent(activity, "WorkerDetail");
		// The entry is looked up by row id rather than position, so ids must be indexes into
		// itemList.
		HashMap item = (HashMap) activity.itemList.get((int) id);
		WorkerDetailDialog dialog = new WorkerDetailDialog(activity
				.getParent(), item);
		dialog.show();
	}
}
