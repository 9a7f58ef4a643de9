/*
 * Opens TabActivityMenu with a fade transition and finishes WelcomeActivity, so Back does not
 * return to the welcome screen.
 */
package com.callevia.edu;

import android.content.Intent;

final class EnterMainRunnable implements Runnable {
	private WelcomeActivity activity;
	EnterMainRunnable(WelcomeActivity activity){
		this.activity=activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity,TabActivityMenu.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.alpha_gone,R.anim.alpha_shand);
		activity.finish();
	}
}
