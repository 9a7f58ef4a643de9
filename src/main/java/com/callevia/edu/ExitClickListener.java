/*
 * Positive-button handler of the alert that LoginHandler shows after a number change; it restarts
 * the app through the handler's owning dialog.
 */
package com.callevia.edu;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private LoginHandler handler;
	ExitClickListener(LoginHandler handler) {
		this.handler=handler;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.owner.restartApp();
	}
}
