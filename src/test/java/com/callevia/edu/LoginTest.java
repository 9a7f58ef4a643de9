/*
 * Robolectric tests of the phone login dialog. It is opened from the first row of the slide menu
 * or created directly, and serves both first login and changing the number. The tests walk through
 * code requests and their countdown, input errors, wrong and right codes, the stored preferences,
 * the number change that ends in a restart, cancelling, swiping the dialog away, and the orders
 * tab refusing logged-out users. Each test starts the server and logs out. The dialog is kept in a
 * field so that tearDown can clear its counting flag, stopping a countdown left running by a test.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callevia.edu.server.BackendServer;
import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The counter is seeded from the clock so that numbers differ between runs. newPhone then
	 * zero-pads it to eight digits, so 42 gives 13900000042, and each call moves it on by one.
	 */
	private static int next = (int) (System.nanoTime() % 1000000);
	private final String root = AppConfig.serverRoot;
	private PhoneLoginDialog dialog;

	/** A phone number no other test uses. */
	private static String newPhone() {
		return String.format("139%08d", next++);
	}

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.logout();
	}

	@After
	public void tearDown() {
		AppConfig.serverRoot = root;
		if (dialog != null) {
			// Clearing the flag stops a countdown left running by the test, so it does not tick
			// into the next test.
			dialog.counting = false;
		}
	}

	/** Opens the login dialog from the slide menu's row 0 and returns the menu list. */
	private ListView openFromMenu(TabActivityMenu menu) {
		// Opening the slide menu shows the menu fragment in the tab content area. The looper is
		// idled before its list is looked up.
		menu.toggleSlideMenu();
		TestSupport.idle();
		MenuListFragment fragment = (MenuListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		ListView list = (ListView) fragment.getView().findViewById(R.id.menu_list);
		// Row 0 of the menu opens the login dialog. It is read back as the latest dialog after the
		// looper idles.
		list.performItemClick(null, 0, 0);
		TestSupport.idle();
		dialog = (PhoneLoginDialog) ShadowDialog.getLatestDialog();
		return list;
	}

	private void type(int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private CharSequence error(int id) {
		return ((EditText) dialog.findViewById(id)).getError();
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
	}

	private String title() {
		return ((TextView) dialog.findViewById(R.id.iah_title_text)).getText().toString();
	}

	private void waitForToast(String text) throws Exception {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Requests a code through the dialog and lets the countdown end at once. */
	private void requestCode(String phone) throws Exception {
		type(R.id.phonenumber, phone);
		click(R.id.login_getcode);
		// The code button is disabled as soon as the request is sent, before any answer arrives.
		assertFalse(dialog.codeButton.isEnabled());
		waitForToast("验证码发送成功");
		// a tick relabels the button (an earlier request's countdown may tick too)
		TestSupport.waitFor(() -> dialog.codeButton.getText().toString().matches("\\d\\d秒后可重发"));
		// This is the label the button shows again once it is re-enabled; the test that calls this
		// checks it.
		dialog.buttonText = "再次获取验证码";
		TestSupport.waitFor(() -> dialog.codeButton.isEnabled());
		dialog.counting = false;
	}

	@Test
	public void menuRowZeroLogsInByCode() throws Exception {
		TabActivityMenu menu = TestSupport.launchMenu();
		ListView list = openFromMenu(menu);
		assertEquals("一键登录", title());
		// Ten digits, one short of the 11 that newPhone makes, are rejected before any request, so
		// the code button stays enabled.
		type(R.id.phonenumber, "1390000000");
		click(R.id.login_getcode);
		assertEquals("手机号码不正确", error(R.id.phonenumber).toString());
		assertTrue(dialog.codeButton.isEnabled());

		String phone = newPhone();
		requestCode(phone);
		assertEquals("再次获取验证码", dialog.codeButton.getText().toString());
		type(R.id.phonenumber, "");
		click(R.id.login);
		// An empty number at login gets a different message than a bad number at code request.
		assertEquals("手机号码输入不正确", error(R.id.phonenumber).toString());
		type(R.id.phonenumber, phone);
		click(R.id.login);
		// With a valid number and no code, the error moves to the code field.
		assertEquals("验证码为空", error(R.id.pincode).toString());

		// a wrong code is refused and leaves the user logged out
		type(R.id.pincode, BackendServer.sentCode(phone) + "9");
		click(R.id.login);
		// A progress dialog covers the check of the code while it runs.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForToast("验证手机失败");
		// After a wrong code the login dialog stays open, so the user can retry.
		assertTrue(dialog.isShowing());

		type(R.id.pincode, BackendServer.sentCode(phone));
		click(R.id.login);
		TestSupport.waitFor(() -> !dialog.isShowing());
		assertEquals(phone, AppConfig.userPhone);
		// The login is written to the e_hour preferences under uphone and userid, as well as to
		// AppConfig.
		assertEquals(phone, menu.getSharedPreferences("e_hour", Context.MODE_PRIVATE).getString("uphone", null));
		assertEquals(AppConfig.userId, menu.getSharedPreferences("e_hour", Context.MODE_PRIVATE).getString("userid", null));
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_cont);
		assertEquals("手机登录成功", toast.getText().toString());
		// Menu row 0 changes from a login entry to the number followed by an edit label.
		assertEquals("手机号码" + phone + "\t\t修改", list.getAdapter().getItem(0));
		// the observer's refresh also closes the slide menu
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.tab_content).isHidden());
	}

	@Test
	public void codeRequestRestsOnTheServerAndTheNetwork() throws Exception {
		dialog = new PhoneLoginDialog(TestSupport.launchMenu());
		dialog.show();
		// only the length is checked here: the server refuses a number with a letter
		type(R.id.phonenumber, "1390000000x");
		click(R.id.login_getcode);
		waitForToast("验证码发送失败");
		// A refused request still leaves the countdown running, unlike the network failure below,
		// which re-enables the button.
		assertFalse(dialog.codeButton.isEnabled());
		dialog.counting = false;

		// a failed request: a refused connection would make the app ping an internet host
		AppConfig.serverRoot = root + "/missing";
		type(R.id.phonenumber, newPhone());
		click(R.id.login_getcode);
		waitForToast("网络异常");
		assertTrue(dialog.codeButton.isEnabled());
	}

	@Test
	public void loggedInUserChangesNumberAndRestarts() throws Exception {
		String phone = newPhone(), other = newPhone(), changed = newPhone();
		// Registers the other number first, so that it already belongs to another user when the
		// change is tried.
		ApiClient.getInstance().checkPhoneRegistered(other);
		ApiClient.getInstance().verifyLogin(other, BackendServer.sentCode(other));
		ApiClient.getInstance().checkPhoneRegistered(phone);
		// verifyLogin answers with comma-separated fields; the second field is the user id.
		String userId = ApiClient.getInstance().verifyLogin(phone, BackendServer.sentCode(phone)).split(",")[1];
		TestSupport.login(phone, userId);
		TabActivityMenu menu = TestSupport.launchMenu();
		openFromMenu(menu);
		// For a logged-in user the same dialog is titled as a number change.
		assertEquals("修改手机号码", title());

		// another user's number is refused
		type(R.id.phonenumber, other);
		click(R.id.login_getcode);
		waitForToast("验证码发送失败");
		dialog.counting = false;

		requestCode(changed);
		type(R.id.pincode, "1");
		click(R.id.login);
		waitForToast("修改手机失败");
		// A failed change leaves the logged-in number as it was.
		assertEquals(phone, AppConfig.userPhone);

		type(R.id.pincode, BackendServer.sentCode(changed));
		click(R.id.login);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "修改成功！应用需要重启".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(changed, AppConfig.userPhone);
		assertEquals(changed, menu.getSharedPreferences("e_hour", Context.MODE_PRIVATE).getString("uphone", null));
		// A successful change also stops the countdown.
		assertFalse(dialog.counting);

		SecurityManager saved = System.getSecurityManager();
		// With NoExit installed, the app's exit call surfaces as a SecurityException whose message
		// the catch checks, instead of ending the test JVM. The previous manager is put back in
		// finally.
		System.setSecurityManager(new TestSupport.NoExit());
		try {
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.idle();
			fail("the app did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(saved);
		}
		// The welcome screen is started before the exit, and the menu is finished.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void leftButtonCancelsAndStopsTheCountdown() throws Exception {
		dialog = new PhoneLoginDialog(TestSupport.launchMenu());
		dialog.show();
		type(R.id.phonenumber, newPhone());
		click(R.id.login_getcode);
		waitForToast("验证码发送成功");
		assertTrue(dialog.counting);
		// The title bar's left button both stops the countdown and closes the dialog.
		click(R.id.iah_left_button);
		assertFalse(dialog.counting);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void swipeRightPastHalfTheWidthCloses() {
		dialog = new PhoneLoginDialog(TestSupport.launchMenu());
		dialog.show();
		View panel = dialog.findViewById(R.id.iah_root_panel);
		int half = AppConfig.screenWidth / 2;
		int width = panel.getWidth();
		// Ten pixels short of half the screen width: the panel snaps back to left 0 at full width,
		// and even a second of looper time does not close the dialog.
		swipe(panel, half - 10);
		assertEquals(0, panel.getLeft());
		assertEquals(width, panel.getWidth());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(dialog.isShowing());
		swipe(panel, half + 10);
		// Ten pixels past half: the dialog does not close at once, only after a delay.
		assertTrue(dialog.isShowing());
		// Waits 200 * half / 128 milliseconds. With a half width of 240 this is 375 ms, after
		// which the dialog must be gone.
		ShadowLooper.idleMainLooper(200 * half / 128, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
	}

	private void swipe(View panel, int dx) {
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dx}, {MotionEvent.ACTION_UP, dx}}) {
			// Down at x 0, then move and up at x dx, all at y 100. The events go straight to the
			// dialog's touch handler and are recycled after each call.
			MotionEvent event = MotionEvent.obtain(t, t, step[0], step[1], 100, 0);
			dialog.onTouch(panel, event);
			event.recycle();
		}
	}

	@Test
	public void ordersTabAsksForLoginFirst() throws Exception {
		TabActivityMenu menu = TestSupport.launchMenu();
		int current = menu.getTabHost().getCurrentTab();
		TestSupport.tab(menu, 2);
		// A refused tab switch leaves the current tab selected and its radio button checked.
		assertEquals(current, menu.getTabHost().getCurrentTab());
		assertTrue(((android.widget.RadioButton) menu.findViewById(R.id.tab_radio_button0 + current)).isChecked());
		assertEquals("抱歉！登录后才能预约", ShadowToast.getTextOfLatestToast());
		dialog = (PhoneLoginDialog) ShadowDialog.getLatestDialog();
		assertEquals("一键登录", title());
		dialog.dismiss();

		ShadowToast.reset();
		TestSupport.tab(menu, 2);
		// With the login dialog already showing, a second refused click shows the dialog but no
		// toast.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(((PhoneLoginDialog) ShadowDialog.getLatestDialog()).isShowing());

		TestSupport.login(newPhone(), "1");
		// Once a user is logged in, the same click opens the orders tab.
		assertTrue(TestSupport.tab(menu, 2) instanceof TabActivity2);
	}
}
