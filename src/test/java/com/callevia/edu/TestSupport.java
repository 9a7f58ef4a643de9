package com.callevia.edu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Looper;

import com.callevia.edu.server.BackendServer;
import com.callevia.edu.util.AppConfig;

import java.net.URI;
import java.security.Permission;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-ins once, hosts the app as it starts itself, and waits for its pool threads. */
final class TestSupport {
	static void startServer() {
		BackendServer.start(URI.create(AppConfig.serverRoot).getPort());
	}

	/** Stores a logged-in user the way LoginTask does. */
	static void login(String phone, String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("e_hour", Context.MODE_PRIVATE).edit()
				.putString("uphone", phone).putString("userid", userId).commit();
		AppConfig.userPhone = phone;
		AppConfig.userId = userId;
	}

	static void logout() {
		login("", "");
	}

	static TabActivityMenu launchMenu() {
		return Robolectric.buildActivity(TabActivityMenu.class).setup().get();
	}

	/** Selects a tab through the real radio button and returns its running activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(TabActivityMenu menu, int index) {
		menu.findViewById(R.id.tab_radio_button0 + index).performClick();
		idle();
		LocalActivityManager manager = ReflectionHelpers.getField(menu, "localActivityManager");
		return (T) manager.getCurrentActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's background work makes the condition true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** A zone in which the wall clock now reads the given hour. */
	static void useZoneAtHour(int hour) {
		int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
		int offset = ((hour - utcHour) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/** Keeps System.exit from ending the test JVM and records its status. */
	static final class NoExit extends SecurityManager {
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}
}
