/*
 * Exercises the tab menu activity under Robolectric. Before each test the local backend is
 * started, the stored login cleared and a fresh menu launched, and the tests then drive it only
 * through real clicks and dispatched key events. menuButton opens the slide menu from the points
 * tab. row builds on it to click one list position and return the newest dialog. menuOpen reports
 * the menu state only after checking that the fragment's visibility and the slide layout's offset
 * agree. The nested Mail class runs an SMTP server whose received messages tests read back as
 * MimeMessages to check feedback mails.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevia.edu.util.AppConfig;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Replaced in setUp before every test, so no test sees an activity another test has toggled or
	 * finished.
	 */
	TabActivityMenu menu;

	@Before
	public void setUp() {
		// Order matters: the server is up and the login cleared before the menu is built, so the
		// menu starts against a running backend with no stored user.
		TestSupport.startServer();
		TestSupport.logout();
		menu = TestSupport.launchMenu();
	}

	/** Toggles the menu with the points tab's title-bar button; the slide animation ends. */
	View menuButton() {
		// Tab 3 is selected first so its title-bar button is in the current hierarchy; since the
		// click toggles, a second call closes the menu again.
		TabActivity3 points = TestSupport.tab(menu, 3);
		View button = points.findViewById(R.id.menu_button);
		button.performClick();
		// A full second of main-looper time lets the slide animation finish, so slideLayout's left
		// edge holds the final position that menuOpen compares.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return button;
	}

	void key(int code) {
		// A plain press: one key-down with repeat count 0, then the key-up.
		key(code, 0);
	}

	/** A key press whose key-down repeats the given number of times before the key-up. */
	void key(int code, int repeats) {
		// The loop runs repeats + 1 times, so repeats 1 sends down(0), down(1) and then up, which
		// the back test treats as one held press.
		for (int i = 0; i <= repeats; i++) {
			menu.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, i));
		}
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Lets handlers posted by the key, such as the slide animation, run before the caller
		// checks the result.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	boolean menuOpen() {
		Fragment fragment = (Fragment) menu.slideLayout.getTag();
		// An open menu moves the slide layout left by the whole content width; with content 480 px
		// wide the open layout's left is -480.
		int shift = -menu.findViewById(R.id.tab_content).getWidth();
		// Fails the test if the fragment's visibility and the layout position disagree, for
		// example while an animation is still running.
		assertEquals(!fragment.isHidden(), menu.slideLayout.getLeft() == shift);
		return !fragment.isHidden();
	}

	/**
	 * Returns ShadowDialog's newest dialog; rows that start an activity instead show none, so
	 * their callers ignore the result, which may be an earlier dialog or null.
	 */
	Dialog row(int position) {
		menuButton();
		ListView list = menu.findViewById(R.id.menu_list);
		// No row view is passed; the position doubles as the item id.
		list.performItemClick(null, position, position);
		TestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void pointsTabAndMenuButtonAndMenuKeyToggleTheSlideMenu() {
		View button = menuButton();
		// Opening the menu from the title-bar button leaves the points tab's radio button checked.
		assertEquals(R.id.tab_radio_button3, ((android.widget.RadioGroup) menu.findViewById(R.id.tab_group)).getCheckedRadioButtonId());
		assertTrue(((View) button.getParent()).isShown());
		assertTrue(menuOpen());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(menuOpen());
		// A closed menu puts the slide layout back at left 0.
		assertEquals(0, menu.slideLayout.getLeft());
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(menuOpen());
		button.performClick();
		TestSupport.idle();
		assertFalse(menuOpen());
		// Toggling does not add views: the tab content keeps exactly one child.
		assertEquals(1, ((android.view.ViewGroup) menu.findViewById(R.id.tab_content)).getChildCount());
	}

	@Test
	public void backClosesTheMenuOnceShowsTheToastTwiceExits() {
		menuButton();
		// The first back press only closes the open menu and shows no toast.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(menuOpen());
		assertNull(ShadowToast.getTextOfLatestToast());
		TestSupport.NoExit noExit = new TestSupport.NoExit();
		SecurityManager saved = System.getSecurityManager();
		// NoExit turns System.exit into a SecurityException and records the status, so the JVM
		// keeps running.
		System.setSecurityManager(noExit);
		try {
			// Two key-downs with one key-up count as a single press: the exit prompt appears but
			// no exit happens yet.
			key(KeyEvent.KEYCODE_BACK, 1); // held: one press
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertNull(noExit.status);
			// The second press calls System.exit, which surfaces here as the SecurityException
			// thrown out of dispatchKeyEvent.
			assertThrows(SecurityException.class, () -> key(KeyEvent.KEYCODE_BACK));
		} finally {
			// Restored in finally so a failed assertion does not leave NoExit installed for later
			// tests.
			System.setSecurityManager(saved);
		}
		assertEquals(Integer.valueOf(0), noExit.status);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void row0OpensTheLoginDialog() {
		assertTrue(row(0) instanceof PhoneLoginDialog);
	}

	@Test
	public void row1OpensTheMemberPage() {
		row(1);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(menu.getString(R.string.url_member), intent.getDataString());
	}

	@Test
	public void row2HelpShowsSupportTextAndVersion() {
		Dialog dialog = row(2);
		assertTrue(dialog instanceof LinkDialog);
		TextView text = dialog.findViewById(R.id.advice_info_txt);
		assertEquals(menu.getString(R.string.mine_support, AppConfig.versionName), text.getText().toString());
	}

	@Test
	public void row3FeedbackLoggedOutAsksToLogInFirst() {
		// a tab menu that a restart left behind no longer answers the login broadcast
		ActivityController<TabActivityMenu> old = Robolectric.buildActivity(TabActivityMenu.class).setup();
		old.get().toggleSlideMenu();
		TestSupport.idle();
		// With the old activity destroyed before row(3), only the live menu can answer the login
		// that the positive button asks for.
		old.pause().stop().destroy();
		row(3);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.require_sso_login_msg), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
	}

	@Test
	public void row3FeedbackIsMailedOrTellsItFailed() throws Exception {
		// Starts the server once per JVM and resets it to accept any login.
		Mail.start();
		// Feedback needs a logged-in user; this phone number is expected to begin the mail
		// subject.
		TestSupport.login("13800000000", "7");
		FeedbackDialog dialog = (FeedbackDialog) row(3);
		EditText input = dialog.findViewById(R.id.input_edit);
		View send = dialog.findViewById(R.id.iah_right_button);
		// An empty input is refused with an error on the field and sends nothing.
		send.performClick();
		assertEquals("空信息，不能提交", input.getError().toString());

		// The server is static and keeps mails from earlier tests, so new mail is found by the
		// count taken first.
		int before = Mail.received().size();
		input.setText("很好用");
		send.performClick();
		// Sending happens off the main thread, so the toast is polled; latestToast also reads
		// ToastUtil's custom toast view.
		TestSupport.waitFor(() -> "意见反馈成功".equals(latestToast()));
		List<MimeMessage> mails = Mail.received();
		assertEquals(before + 1, mails.size());
		assertTrue(mails.get(before).getSubject().startsWith("13800000000"));
		assertEquals("反馈内容:\n很好用", mails.get(before).getContent());

		// A stopped server makes the next send fail; the finally restarts it for later tests that
		// share the static instance.
		Mail.run("stop");
		try {
			FeedbackDialog again = (FeedbackDialog) row(3);
			((EditText) again.findViewById(R.id.input_edit)).setText("再试");
			again.findViewById(R.id.iah_right_button).performClick();
			TestSupport.waitFor(() -> "意见反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Mail.run("start");
		}
	}

	@Test
	public void rows4And7ShowTheInsuranceAndGuidePages() {
		Dialog insurance = row(4);
		assertTrue(insurance instanceof InsuranceDialog);
		WebView page = insurance.findViewById(R.id.guide);
		// trim tolerates whitespace around the recorded URL.
		assertEquals("file:///android_asset/secure.html", shadowOf(page).getLastLoadedUrl().trim());
		// Dismissed so the later row(7) returns the guide dialog and not this one.
		insurance.dismiss();
		Dialog guide = row(7);
		assertTrue(guide instanceof GuideDialog);
		page = guide.findViewById(R.id.guide);
		assertEquals("file:///android_asset/use_guide.html", shadowOf(page).getLastLoadedUrl().trim());
	}

	@Test
	public void row6OpensTheCityInfo() {
		assertTrue(row(6) instanceof CityInfoDialog);
	}

	@Test
	public void row8DialsCustomerService() {
		AlertDialog dialog = (AlertDialog) row(8);
		// In this dialog the negative button is the one that places the call.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		Intent call = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void row9SharesThroughTheChooser() {
		row(9);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(menu.getString(R.string.app_info), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * GreenMail on port 25 taking any login, in a class loader of its own: MailSender's default
	 * Session has an authenticator, so javax.mail denies GreenMail the default Session it asks for.
	 */
	static final class Mail {
		/**
		 * GreenMail instance created by reflection inside the separate loader and held as Object,
		 * since its classes are not the test loader's types.
		 */
		static Object server;
		/**
		 * Kept so received() can load javax.mail.Part from the same loader as the server's
		 * messages.
		 */
		static ClassLoader loader;

		/**
		 * Synchronized and guarded by the null check, so the server is built and started only once
		 * per JVM however many tests call this.
		 */
		static synchronized void start() throws Exception {
			if (server == null) {
				List<URL> jars = new ArrayList<>();
				// Each class name is used only to find the jar that contains it.
				for (String c : new String[] {"com/icegreen/greenmail/util/GreenMail", "javax/mail/Session",
						"javax/activation/DataHandler", "org/slf4j/LoggerFactory"}) {
					String url = ClassLoader.getSystemResource(c + ".class").toString();
					// A system resource URL looks like
					// "jar:file:/x/greenmail.jar!/com/…/GreenMail.class"; cutting from index 4 to
					// "!/" leaves "file:/x/greenmail.jar".
					jars.add(new URL(url.substring(4, url.indexOf("!/"))));
				}
				// Parenting on the system loader's parent skips the application class path, so the
				// server gets its own copy of javax.mail and its own default Session.
				loader = new URLClassLoader(jars.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
				Class<?> setup = loader.loadClass("com.icegreen.greenmail.util.ServerSetup");
				server = loader.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup)
						.newInstance(setup.getConstructor(int.class, String.class, String.class)
								.newInstance(25, "127.0.0.1", "smtp"));
				run("start");
			}
			// Reset on every call, not only on creation, so each caller gets a server that accepts
			// any credentials.
			authRequired(false);
		}

		static void authRequired(boolean required) throws Exception {
			// Reached through getClass and getMethod because the user manager's type belongs to
			// the other loader.
			Object users = server.getClass().getMethod("getUserManager").invoke(server);
			users.getClass().getMethod("setAuthRequired", boolean.class).invoke(users, required);
		}

		static void run(String startOrStop) throws Exception {
			// Invokes the server's no-argument method of that name, "start" or "stop".
			server.getClass().getMethod(startOrStop).invoke(server);
		}

		static List<MimeMessage> received() throws Exception {
			List<MimeMessage> list = new ArrayList<>();
			// Part must come from the server's loader; the test loader's Part would not match the
			// message objects.
			Method writeTo = loader.loadClass("javax.mail.Part").getMethod("writeTo", OutputStream.class);
			for (Object m : (Object[]) server.getClass().getMethod("getReceivedMessages").invoke(server)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Each message is serialized to bytes and re-parsed into this loader's
				// MimeMessage, so callers can use the javax.mail types they compile against.
				writeTo.invoke(m, out);
				// A bare Session serves only to parse the bytes; the list keeps the server's
				// order, which tests index by an earlier count.
				list.add(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(out.toByteArray())));
			}
			return list;
		}
	}

	/** The text of the latest toast, plain or ToastUtil's own view. */
	static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		// With no toast, custom stays null and the plain-text lookup is returned, which may itself
		// be null.
		TextView custom = toast == null ? null : toast.getView().findViewById(R.id.toast_cont);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
