/*
 * On a long press, shows a list of city names that closes on an outside tap. The picked index is
 * handled by DialogItemClickListener, which reads coordinates at the same index of a second array.
 */
package com.callevia.edu;

import android.app.AlertDialog;
import android.view.View;

final class TabLongClickListener implements View.OnLongClickListener {
	TabActivity0 activity;

	TabLongClickListener(TabActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		String[] cityList = activity.getResources().getStringArray(
				R.array.location_list);
		AlertDialog dialog = new AlertDialog.Builder(activity).setItems(
				cityList, new DialogItemClickListener(this)).setTitle(
				activity.getString(R.string.refurbish)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return false;
	}
}
