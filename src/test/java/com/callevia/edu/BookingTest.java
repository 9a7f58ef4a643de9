/*
 * Robolectric tests of the booking tab, the second tab of the menu. They cover the login prompt,
 * the seven-day date list and the time picker, the past-time and booking-window rules, voice input
 * into the address and remark fields, the order of the form checks, and submission to the local
 * test server with success, refusal and network-failure outcomes. Each test starts the server,
 * forces GMT and logs in a fresh phone number; tearDown restores the zone, the server root and the
 * apk URL that single tests change. The helpers pick, order and press drive the UI and idle the
 * main looper after clicks, so dialogs opened in response are present when the next step reads
 * them.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.service.DownApk;
import com.callevia.edu.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	private final TimeZone zone = TimeZone.getDefault();
	private final String root = AppConfig.serverRoot;
	/**
	 * The suffix changes with each test instance, so appointments booked under other numbers are
	 * never counted for this user.
	 */
	private final String phone = "139" + (10000000 + System.nanoTime() % 89999999);
	private TabActivityMenu menu;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// format() and the tab both read the default zone, so the expected strings match what the
		// tab shows.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		// Logging in first keeps the booking clicks from being answered with the login prompt.
		TestSupport.login(phone, "7");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// networkFailureShowsItsToast points the app at a missing path, so the root must be put
		// back for later tests.
		AppConfig.serverRoot = root;
		AppConfig.apkUrl = null;
	}

	private TabActivity1 open() {
		// The menu is kept in a field because answer() reads the recognizer requests the tab
		// starts through its host.
		menu = TestSupport.launchMenu();
		return TestSupport.tab(menu, 1);
	}

	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** Picks the day in the date list, then the time in the picker. */
	private static TimePicker pick(TabActivity1 tab, int day, int hour, int minute) {
		tab.findViewById(R.id.date_select_box).performClick();
		// Item 0 is today and item n is n days ahead. The idle lets the time picker that the
		// choice opens appear before it is read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(day);
		TestSupport.idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker inside the dialog is reached through its private field, so hours and minutes
		// can be set directly.
		TimePicker picker = ReflectionHelpers.getField(dialog, "mTimePicker");
		picker.setHour(hour);
		picker.setMinute(minute);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The picker is returned so that callers can see how it clamped the values they set.
		return picker;
	}

	private static void order(TabActivity1 tab, String address) {
		tab.addressEdit.setText(address);
		tab.findViewById(R.id.order_button).performClick();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		TestSupport.idle();
	}

	private static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	/** Seconds within the minute away from its edges, so minute-precise times sit clear of now. */
	private static long nowInMinute() throws InterruptedException {
		// Waits while the clock is in the first second or the last two seconds of a minute. At
		// 12:34:30.5 it returns 12:34:00.000 at once, and the minute cannot roll over during the
		// few asserts that follow.
		while (System.currentTimeMillis() % 60000 < 1000 || System.currentTimeMillis() % 60000 > 58000) {
			Thread.sleep(100);
		}
		return System.currentTimeMillis() / 60000 * 60000;
	}

	@Test
	public void everyClickWithoutUserAsksForLoginToastOnce() {
		TestSupport.logout();
		TabActivity1 tab = open();
		tab.findViewById(R.id.date_select_box).performClick();
		tab.findViewById(R.id.order_button).performClick();
		// Two clicks give two login dialogs but only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("抱歉!登录后才能预约", ShadowToast.getTextOfLatestToast());
		int logins = 0;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			logins += d instanceof PhoneLoginDialog ? 1 : 0;
		}
		assertEquals(2, logins);
		// No date list or other alert opens for a logged-out user.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dateListThenTimePickerKeptInHoursShowsPaddedTime() {
		TestSupport.useZoneAtHour(8);
		TabActivity1 tab = open();
		tab.findViewById(R.id.date_select_box).performClick();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		long now = System.currentTimeMillis();
		assertEquals(7, items.length);
		// Only the first entry carries the today marker; the last one is six days ahead.
		assertEquals(format(now, "yyyy-MM-dd E") + "(今天)", items[0]);
		assertEquals(format(now + 6 * 86400000L, "yyyy-MM-dd E"), items[6]);
		TimePicker picker = pick(tab, 0, 23, 5);
		// The picker keeps hours from 8 to 20: 23 is clamped down to 20 here, and 5 is raised to 8
		// on the next line.
		assertEquals(20, (int) picker.getHour());
		picker.setHour(5);
		assertEquals(8, (int) picker.getHour());
		pick(tab, 0, 9, 5);
		// The date text starts with a space and the time is zero-padded, as 09:05.
		assertEquals(" " + format(now, "yyyy-MM-dd E"), tab.dateView.getText().toString());
		assertEquals("09:05", tab.timeView.getText().toString());
		// No warning followed the choice, because 09:05 is still ahead of the clock set to hour 8.
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
	}

	@Test
	public void pastTimeWarnsAndOffersTheDateListAgain() {
		TestSupport.useZoneAtHour(12);
		TabActivity1 tab = open();
		// 08:00 today, with the clock at hour 12, is already past.
		pick(tab, 0, 8, 0);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.time_selection_error), title(warning));
		// The negative button of the warning opens a fresh date list, so the user can choose
		// again.
		press(warning, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(warning, dates);
		assertEquals(7, shadowOf(dates).getItems().length);
	}

	@Test
	public void pastTimeRuleAtItsEdge() throws Exception {
		TabActivity1 tab = open();
		long minute = nowInMinute();
		// The current minute already counts as past: at 12:34:30, 12:34 is less than now and 12:35
		// is not.
		assertTrue(tab.isSelectedTimeLessThanCurrent(format(minute, " yyyy-MM-dd E HH:mm")));
		assertFalse(tab.isSelectedTimeLessThanCurrent(format(minute + 60000, " yyyy-MM-dd E HH:mm")));
		// A bare time with no date is never treated as past.
		assertFalse(tab.isSelectedTimeLessThanCurrent("09:05"));
	}

	@Test
	public void timeWindowRuleAtItsEdges() throws Exception {
		long minute = nowInMinute();
		long hour = 3600000L;
		String pattern = " yyyy-MM-dd E HH:mm";
		// The bounds work at minute precision. At 12:34:30, 15:33 is too soon and 15:34 is
		// accepted, so the three hours are counted from the start of the current minute. 168 hours
		// is seven days, and its exact end is excluded.
		assertTrue(TabActivity1.isOutsideBookingWindow(format(minute + 3 * hour - 60000, pattern)));
		assertFalse(TabActivity1.isOutsideBookingWindow(format(minute + 3 * hour, pattern)));
		assertFalse(TabActivity1.isOutsideBookingWindow(format(minute + 168 * hour - 60000, pattern)));
		assertTrue(TabActivity1.isOutsideBookingWindow(format(minute + 168 * hour, pattern)));
		// A string with no date is never outside the window.
		assertFalse(TabActivity1.isOutsideBookingWindow(" 12:00"));
	}

	@Test
	public void voiceInputWithoutRecognizerOffersTheDownload() {
		TabActivity1 tab = open();
		// No speech recognizer is registered in this test, so the remark voice button offers a
		// download instead of starting recognition.
		tab.findViewById(R.id.send_remark_button).performClick();
		TestSupport.idle();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.open_hint_monovalent), title(hint));
		press(hint, DialogInterface.BUTTON_POSITIVE);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The positive button starts the download as a service, not as an activity.
		assertEquals(DownApk.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void recognizedTextIsEditedIntoItsField() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "com.example.voice.Recognizer";
		// A fake recognizer is registered for the speech intent so that the app's lookup finds one
		// and starts it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		TabActivity1 tab = open();
		tab.findViewById(R.id.send_address_button).performClick();
		// The address button uses request code 111 and the remark button 112. The positive button
		// copies the recognized text into the field.
		press(answer(111, "人民路8号"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("人民路8号", tab.addressEdit.getText().toString());

		tab.findViewById(R.id.send_remark_button).performClick();
		// Neutral starts recognition again: another request with code 112 follows, and only the
		// text accepted with positive reaches the remark.
		press(answer(112, "带工具"), DialogInterface.BUTTON_NEUTRAL);
		press(answer(112, "不用带"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("不用带", tab.remarkEdit.getText().toString());

		tab.findViewById(R.id.send_address_button).performClick();
		// Negative discards the new text, so both fields keep their earlier values.
		press(answer(111, "别处"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("人民路8号", tab.addressEdit.getText().toString());
		assertEquals("不用带", tab.remarkEdit.getText().toString());
	}

	/** The recognizer, started by the tab menu, answers it through the host's result delivery. */
	private AlertDialog answer(int requestCode, String text) {
		// Recognition is started for a result from the tab menu, not from the tab, so the request
		// is read from the menu's shadow.
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		// Two candidates are returned; the asserts show that only the first one reaches the field.
		shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(text, "x"))));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void orderChecksAddressThenTimeThenWindow() {
		TestSupport.useZoneAtHour(10);
		TabActivity1 tab = open();
		// An empty address stops the order before the time is checked, so only the address field
		// shows an error.
		order(tab, "");
		assertEquals("请输入地址", String.valueOf(tab.addressEdit.getError()));
		assertNull(tab.timeView.getError());
		order(tab, "人民路8号");
		assertEquals("请输入预约时间", String.valueOf(tab.timeView.getError()));
		// 11:00 with the clock at hour 10 is in the future, so no past-time warning appears, but
		// it is under three hours ahead, so the order reaches the window rule.
		pick(tab, 0, 11, 0);
		order(tab, "人民路8号");
		assertEquals("预约提示", title(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals("请预约3小时以后、7天以内的时间",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void confirmedOrderIsSubmittedAndItsAddressKept() throws Exception {
		TabActivity1 tab = open();
		// Two days ahead at 12:30 lies inside the 3-hour to 7-day window whatever the time of day.
		pick(tab, 2, 12, 30);
		StringBuilder address = new StringBuilder("人民路8号");
		// The address grows to 70 characters. The stored booking keeps only the first 60, while
		// the tab restores all 70 the next time it opens.
		while (address.length() < 70) {
			address.append('x');
		}
		order(tab, address.toString());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The submission finishes off the main thread, so the test polls until the toast appears.
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		// The success toast uses a custom view, so its text is read from the toast_cont view.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_cont);
		assertEquals("预约成功", toast.getText().toString());
		List<Map<String, Object>> booked = ApiClient.getInstance().getAppointments(phone);
		assertEquals(1, booked.size());
		assertEquals(address.substring(0, 60), booked.get(0).get("address"));
		// An empty remark is stored as 无.
		assertEquals("无", booked.get(0).get("remark"));
		// The stored service time is the shown date text, which starts with a space, followed by
		// the picked time.
		assertEquals(tab.dateView.getText() + " 12:30", booked.get(0).get("sertime"));

		// Opening the tab again creates a new activity, and the address must still come back in
		// it.
		TabActivity1 next = open();
		assertNotSame(tab, next);
		assertEquals(address.toString(), next.addressEdit.getText().toString());
	}

	@Test
	public void refusedOrderOpensTheFailureDialog() throws Exception {
		TabActivity1 tab = open();
		pick(tab, 3, 15, 0);
		// An address of spaces passes the tab's empty check. The submission then comes back
		// refused, which opens the failure dialog.
		order(tab, "   ");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		// The failure dialog arrives after the background request, so the test waits until the
		// latest dialog is no longer the confirmation.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals(tab.getString(R.string.booking_failure), title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void networkFailureShowsItsToast() throws Exception {
		TabActivity1 tab = open();
		pick(tab, 3, 15, 0);
		order(tab, "人民路8号");
		// a failed request: a refused connection would make the app ping an internet host
		AppConfig.serverRoot = root + "/missing";
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// A failed request leads only to the network-error toast, shown once the request returns.
		TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
