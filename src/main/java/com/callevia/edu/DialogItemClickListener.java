/*
 * Applies the city picked in the long-press list. The tapped index is looked up in a parallel
 * coordinate array, the result is written to TabActivity0's static position, and the list is
 * refreshed.
 */
package com.callevia.edu;

import android.content.DialogInterface;

final class DialogItemClickListener implements DialogInterface.OnClickListener {
	private TabLongClickListener parent;

	/** 每项为 "纬度,经度" */
	private String[] cityList;

	DialogItemClickListener(TabLongClickListener parentListener) {
		parent = parentListener;
		cityList = parentListener.activity.getResources().getStringArray(
				R.array.location_list2);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index must exist in location_list2; for example "30.5,114.3" gives latitude 30.5 and
		// longitude 114.3.
		String[] split = cityList[which].split(",");
		TabActivity0.longitude = Double.valueOf(split[1]);
		TabActivity0.latitude = Double.valueOf(split[0]);
		parent.activity.refurbish(null);
	}
}
