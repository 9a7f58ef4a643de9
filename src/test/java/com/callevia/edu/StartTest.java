/*
 * Covers the welcome flow: on first launch WelcomeActivity shows an enter button whose click
 * broadcasts a home-screen shortcut, while a background version check fills AppConfig.apkUrl.
 * After a delay the welcome screen starts TabActivityMenu with four tabs and finishes itself. A
 * later launch shows no enter button and moves on to the menu by itself.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callevia.edu.util.AppConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchWelcomesAndEntersLaterLaunchEntersByItself() throws Exception {
		TestSupport.startServer();
		// Cleared so the wait below passes only once the version check has set it.
		AppConfig.apkUrl = null;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.enter_button).performClick();
		// The shortcut install is the second broadcast the application sent.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("身边家政", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// the background version check finds the stand-in's newer version
		TestSupport.waitFor(() -> AppConfig.apkUrl != null);
		assertTrue(AppConfig.apkUrl.endsWith("/App/download/app.apk"));

		// 1.5 s of main-looper time covers the welcome screen's delay before it starts the menu.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TabActivityMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Built from the started intent, as the system would launch it.
		TabActivityMenu menu = Robolectric.buildActivity(TabActivityMenu.class, next).setup().get();
		assertEquals(4, menu.getTabHost().getTabWidget().getTabCount());
		assertTrue(TestSupport.tab(menu, 0) instanceof TabActivity0);

		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A later launch no longer inflates the enter button.
		assertNull(later.findViewById(R.id.enter_button));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(TabActivityMenu.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}
