/* Stand-in for the Umeng analytics SDK's MobclickAgent (not available here): the analytics service
 * is not rebuilt, so every call does nothing. Called members only. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
