/*
 * On a click, starts the DownApk service with an explicit intent built from the activity, then
 * hides the given layout so the download prompt disappears.
 */
package com.callevia.edu;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callevia.edu.service.DownApk;

final class DownloadApkClickListener implements View.OnClickListener {

	private TabActivity0 activity;
	private final RelativeLayout layout;
	
	DownloadApkClickListener(TabActivity0 activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent(activity, DownApk.class);
		activity.startService(it);
		layout.setVisibility(View.GONE);
	}

}
