/* Stand-in for the Umeng share SDK's UMSsoHandler (not available here): the sign-in service is not
 * rebuilt, so the callback does nothing. Called members only. */
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
