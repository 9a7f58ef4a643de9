/*
 * Routes broadcasts to a MenuListFragment. The "login" action opens its login dialog. Any other
 * action unpacks a result code and an Intent from the extras and hands them to
 * authorizeSinaCallback.
 */
package com.callevia.edu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class LoginResultReceiver extends BroadcastReceiver {
	
	private MenuListFragment fragment;
	
	LoginResultReceiver(MenuListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("login".equals(intent.getAction())) {
			fragment.showLoginDialog();
		} else {
			// Non-login broadcasts are expected to carry "resultCode" and "data" extras.
			Bundle bundle = intent.getExtras();
			int resultCode = bundle.getInt("resultCode");
			Intent data = bundle.getParcelable("data");
			fragment.authorizeSinaCallback(resultCode, data);
		}
	}

}
