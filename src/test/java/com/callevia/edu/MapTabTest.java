/*
 * Robolectric tests of the map tab, the first tab of the menu. A simulated GPS fix, a city chosen
 * from the long-press list or a pull to refresh loads workers from the local test server into the
 * map overlay and the list, and their photos are cached in SQLite. The tests also cover the
 * out-of-hours dialog, the title and filter popups with five sort orders including ties, the hint
 * panel, the worker detail dialog with its ratings, the login-gated call button, distance text and
 * the loading hours. setUp logs out, enables debug mode, clears the apk URL, sets the clock to
 * hour 12 and opens the map tab. drain waits for the app's worker threads, so background loads
 * finish before their results are read.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.callevia.edu.net.WorkerDetailDialog;
import com.callevia.edu.server.BackendServer;
import com.callevia.edu.service.ApiClient;
import com.callevia.edu.service.DownApk;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.PictureDbHelper;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
	/**
	 * The names, in list order, of the workers found around the Beijing fix used below.
	 */
	static final String BEIJING = "[王秀英, 李桂兰, 张敏]";
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	private TabActivityMenu menu;
	private TabActivity0 map;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.logout();
		AppConfig.debugEnabled = true;
		AppConfig.apkUrl = null;
		// Hour 12 falls inside the loading hours, so a fix loads workers instead of opening the
		// out-of-hours dialog.
		TestSupport.useZoneAtHour(12);
		menu = TestSupport.launchMenu();
		map = TestSupport.tab(menu, 0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		AppConfig.debugEnabled = true;
	}

	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// The fix carries the current time and reaches the app through the shadow location
		// manager, as a GPS update would.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** Waits until the app's pool threads are done, so none outlives the test or races its reads. */
	private static void drain() throws Exception {
		// The app's executor is private and static, so it is read by reflection. The pool is idle
		// when every task it has taken has completed.
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPoolManager.class, "executor");
		TestSupport.waitFor(() -> pool.getTaskCount() == pool.getCompletedTaskCount());
	}

	/** Waits for the named workers and their photos. */
	private void load(String names) throws Exception {
		// Names alone are not enough: the progress bar must also be hidden before the photo tasks
		// are drained and checked.
		TestSupport.waitFor(() -> names.equals(names()) && map.progressBar.getVisibility() == View.GONE);
		drain();
		PictureDbHelper pictures = new PictureDbHelper(app);
		for (Object worker : map.itemList) {
			// Every loaded worker's photo id must be in the picture database.
			assertTrue(pictures.hasPicture(((Map) worker).get("workerphoto").toString()));
		}
	}

	private String names() {
		List<Object> names = new ArrayList<Object>();
		for (Object worker : map.itemList) {
			names.add(((Map) worker).get("workername"));
		}
		return names.toString();
	}

	private Activity currentTab() {
		// Tabs run as activities inside the menu's private LocalActivityManager, which tells which
		// tab is showing.
		LocalActivityManager manager = ReflectionHelpers.getField(menu, "localActivityManager");
		return manager.getCurrentActivity();
	}

	private View popupView(int id) {
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void locationFromTheMapLoadsWorkersIntoOverlayAndList() throws Exception {
		fix(39.9042, 116.4074);
		load(BEIJING);
		assertTrue(map.mapView.getOverlays().contains(map.workerOverlay));
		assertEquals(3, map.workerOverlay.size());
		// The pull list puts header rows before the workers, so they are subtracted from the
		// adapter count.
		assertEquals(3, map.pullListView.getAdapter().getCount() - map.pullListView.getHeaderViewsCount());
		assertEquals(View.GONE, map.findViewById(R.id.title_hint_layout).getVisibility());
	}

	@Test
	public void longPressCityListLoadsThatCity() throws Exception {
		map.findViewById(R.id.tab_root).performLongClick();
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press dialog lists three cities; item 2 loads two workers.
		assertEquals(3, cities.getListView().getCount());
		shadowOf(cities).clickOnItem(2);
		load("[黄美玲, 吴小红]");
		// a worker with no orders has no reviews: none are loaded, no spinner shows
		map.pullListView.performItemClick(null, 2, map.pullListView.getItemIdAtPosition(2));
		assertEquals("接单:0(次)", ((Map) map.itemList.get(1)).get("wjiedannumber"));
		// The spinner for reviews is hidden for a worker with no orders, since none are loaded.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.comment_progress).getVisibility());
	}

	@Test
	public void pullToRefreshReloadsForTheLatestLocation() throws Exception {
		fix(39.9042, 116.4074);
		load(BEIJING);
		fix(31.2304, 121.4737); // later fixes only move the point
		TestSupport.idle();
		// The new fix alone does not reload the list.
		assertEquals(BEIJING, names());
		long t = SystemClock.uptimeMillis();
		// Down, a short move, a long drag to y 3000 and up make the pull that triggers the
		// refresh, which then uses the latest fix.
		map.pullListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		map.pullListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 30, 0));
		map.pullListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		map.pullListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
		load("[陈丽华, 刘芳, 周建国]");
	}

	@Test
	public void photosAreCachedInSqliteAndShown() throws Exception {
		fix(39.9042, 116.4074);
		load(BEIJING);
		// Rows are read in id order, so the expected list does not depend on the order the
		// downloads finished in.
		Cursor cursor = new PictureDbHelper(app).getReadableDatabase().rawQuery("select picture_id from picture order by picture_id", null);
		List<String> ids = new ArrayList<String>();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		assertEquals("[BJ1001, BJ1002, BJ1003]", ids.toString());
		View row = map.workerAdapter.getView(0, null, map.pullListView);
		// A row built from the adapter shows the cached photo.
		assertNotNull(((ImageView) row.findViewById(R.id.workerPhotoView)).getDrawable());
	}

	@Test
	public void outOfHoursDialogOpensTheBookingTab() throws Exception {
		// Hour 22 is outside the loading hours, so the fix opens the out-of-hours dialog instead
		// of loading.
		TestSupport.useZoneAtHour(22);
		fix(39.9042, 116.4074);
		TestSupport.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.open_hint), shadowOf(dialog).getTitle().toString());
		// No load starts, so the progress bar stays hidden.
		assertEquals(View.GONE, map.progressBar.getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(currentTab() instanceof TabActivity1);
	}

	@Test
	public void titlePopupFlipsTheHintPage() throws Exception {
		fix(39.9042, 116.4074);
		load(BEIJING);
		TextView title = (TextView) map.findViewById(R.id.title_text_view);
		ViewFlipper flipper = (ViewFlipper) map.findViewById(R.id.hint_flipper);
		title.performClick();
		// The open button of the title popup flips the hint to its second page and changes the
		// title to match.
		popupView(R.id.map_tip_open_button).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(app.getString(R.string.second_intro), title.getText().toString());
		// The filter icon after the title appears with the second page.
		assertEquals(View.VISIBLE, map.findViewById(R.id.title_text_end_image).getVisibility());
		title.performClick();
		popupView(R.id.map_tip_close_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(app.getString(R.string.first_intro), title.getText().toString());
	}

	/** Each order differs from the one before it on the Shanghai workers. */
	@Test
	public void filterPopupSortsTheListFiveWays() throws Exception {
		fix(31.2304, 121.4737);
		load("[陈丽华, 刘芳, 周建国]");
		// The button ids and the expected name orders are paired by index.
		int[] ids = { R.id.sort_distance, R.id.sort_experience, R.id.sort_education, R.id.sort_order_count, R.id.sort_age };
		String[] orders = { "[刘芳, 周建国, 陈丽华]", "[陈丽华, 周建国, 刘芳]", "[周建国, 刘芳, 陈丽华]",
				"[陈丽华, 刘芳, 周建国]", "[周建国, 陈丽华, 刘芳]" };
		for (int i = 0; i < 5; i++) {
			map.findViewById(R.id.title_text_end_image).performClick();
			popupView(ids[i]).performClick();
			assertEquals(orders[i], names());
			View row = map.workerAdapter.getView(0, null, map.pullListView);
			// The name is the text between the opening bracket and the first comma, so the first
			// row of the adapter must show the first worker of the expected order.
			assertEquals(orders[i].substring(1, orders[i].indexOf(',')),
					((TextView) row.findViewById(R.id.nameView)).getText().toString());
		}
	}

	/**
	 * 32 workers, each worth 1 or 0 on every sort key (0 written without digits), in an order whose
	 * ties make the list sort reject a comparator that never answers 0.
	 */
	@Test
	public void filterSortsTiesAndTextWithoutDigits() throws Exception {
		fix(31.2304, 121.4737);
		load("[陈丽华, 刘芳, 周建国]");
		String values = "10100110111001011011001110000101";
		ArrayList<HashMap> workers = new ArrayList<HashMap>();
		List<String> ones = new ArrayList<String>(), zeros = new ArrayList<String>();
		for (int i = 0; i < values.length(); i++) {
			// Zero is written as an empty string, so each text field holds no digits for it, as in
			// 年龄: or 接单:(次). For experience it becomes 不限.
			String v = values.charAt(i) == '1' ? "1" : "";
			// Each entry copies a loaded worker, so the fields these sorts do not set keep real
			// values.
			HashMap worker = new HashMap((HashMap) map.itemList.get(0));
			worker.put("workername", "w" + i);
			worker.put("workerage", "年龄:" + v);
			worker.put("workerexper", "经验：" + (v.isEmpty() ? "不限" : v) + "年");
			worker.put("wjiedannumber", "接单:" + v + "(次)");
			worker.put("workeredu_", v.isEmpty() ? 0 : 1);
			// Distance is the only key where the 1-worker gets the smaller value, 100 against 900.
			// The nearer worker therefore also sorts first.
			worker.put("distance_", v.isEmpty() ? 900f : 100f);
			workers.add(worker);
			(v.isEmpty() ? zeros : ones).add("w" + i);
		}
		// Expected order: every 1-worker in input order, then every 0-worker in input order, since
		// the list sort is stable and keeps tied entries as they came.
		ones.addAll(zeros);
		int[] ids = { R.id.sort_distance, R.id.sort_experience, R.id.sort_education, R.id.sort_order_count, R.id.sort_age };
		for (int id : ids) {
			// The list is refilled before each sort, so all five start from the same input order.
			map.itemList.clear();
			map.itemList.addAll(workers);
			map.findViewById(R.id.title_text_end_image).performClick();
			popupView(id).performClick();
			assertEquals(ones.toString(), names());
		}
	}

	@Test
	public void hintPanelOffersUpdateThenFindWorkerOrInviteAndCloses() throws Exception {
		View panel = map.findViewById(R.id.title_hint_layout);
		TextView button = (TextView) map.findViewById(R.id.invite_button);
		// With an apk URL set, the hint panel offers the update first.
		AppConfig.apkUrl = AppConfig.serverRoot + "/download/app.apk";
		map.findViewById(R.id.hint_button).performClick();
		assertEquals(app.getString(R.string.update_to_register), button.getText().toString());
		button.performClick();
		// The update button starts the download service and hides the panel.
		assertEquals(DownApk.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, panel.getVisibility());

		map.findViewById(R.id.hint_button).performClick(); // no workers loaded
		assertEquals(app.getString(R.string.tool_to_find_worker), button.getText().toString());
		// With debug mode off, the same button offers the invite text instead.
		AppConfig.debugEnabled = false;
		map.findViewById(R.id.hint_button).performClick();
		assertEquals(app.getString(R.string.app_invite_text), button.getText().toString());
		map.findViewById(R.id.hint_close_button).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// The button still works with the panel hidden, and it switches to the booking tab.
		button.performClick();
		TestSupport.idle();
		assertTrue(currentTab() instanceof TabActivity1);
	}

	@Test
	public void tappingAWorkerInListOrOnMapShowsDetailsWithRatings() throws Exception {
		String phone = "13911110003";
		String userId = login(phone);
		// Records a call with this worker, whose service id then gets a review with code 1.
		ApiClient.getInstance().chooseWorker(userId, phone, "2");
		String serviceId = ((Map) ApiClient.getInstance().getCalls(userId).get(0)).get("serviceid").toString();
		ApiClient.getInstance().submitEvaluation(serviceId, "1", "还行");
		int[] counts = new int[3];
		for (Object each : ApiClient.getInstance().getWorkerEvaluations("BJ1002")) {
			// Codes 0 and 1 have their own buckets, and any code of 2 or more falls into the
			// third. Codes 0, 1 and 3 give counts 1, 1 and 1.
			counts[Math.min(2, Integer.parseInt(((Map) each).get("serevacode").toString()))]++;
		}
		fix(39.9042, 116.4074);
		load(BEIJING);

		map.pullListView.performItemClick(null, 2, map.pullListView.getItemIdAtPosition(2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WorkerDetailDialog);
		assertEquals("李桂兰", text(dialog, R.id.nameView));
		assertEquals("年龄:38", text(dialog, R.id.ageView));
		// The detail dialog shows the order count without the 接单: prefix used in the list.
		assertEquals(((Map) map.itemList.get(1)).get("wjiedannumber"), "接单:" + text(dialog, R.id.join_info));
		assertEquals("家庭保洁、洗衣熨烫", text(dialog, R.id.worker_info));
		assertNotNull(((ImageView) dialog.findViewById(R.id.workerPhotoView)).getDrawable());
		// Reviews load in the background, and the spinner is hidden once they arrive.
		TestSupport.waitFor(() -> dialog.findViewById(R.id.comment_progress).getVisibility() == View.GONE);
		// The review with code 1 submitted above must be among the counted ones.
		assertTrue(counts[1] > 0);
		assertEquals(counts[0] + "好评/" + counts[1] + "中评/" + counts[2] + "差评", text(dialog, R.id.level_num));
		assertEquals(counts[0] + counts[1] + counts[2], ((android.widget.ListView) dialog.findViewById(R.id.comment_list)).getCount());

		// The overlay is indexed from 0 with no header, so tapping item 2 opens the third Beijing
		// worker.
		ReflectionHelpers.callInstanceMethod(map.workerOverlay, "onTap", ReflectionHelpers.ClassParameter.from(int.class, 2));
		assertEquals("张敏", text(ShadowDialog.getLatestDialog(), R.id.nameView));
	}

	@Test
	public void callButtonAsksLoginThenRecordsTheCallAndDials() throws Exception {
		fix(39.9042, 116.4074);
		load(BEIJING);
		// List position 1 is the first worker, right after the header row.
		map.pullListView.performItemClick(null, 1, map.pullListView.getItemIdAtPosition(1));
		Dialog detail = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.worker_phone).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
		// A logged-out tap opens the login dialog and does not dial.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		String phone = "13911110004";
		String userId = login(phone);
		detail.findViewById(R.id.worker_phone).performClick();
		Intent call = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800001001", call.getDataString());
		// The call is recorded in the background, so the test polls until the server lists it.
		TestSupport.waitFor(() -> ApiClient.getInstance().getCalls(userId).size() == 1);
		assertEquals("王秀英", ((Map) ApiClient.getInstance().getCalls(userId).get(0)).get("workername"));
	}

	private static String login(String phone) {
		ApiClient.getInstance().checkPhoneRegistered(phone);
		// verifyLogin's second comma-separated field is the user id, which TestSupport.login then
		// stores.
		String userId = ApiClient.getInstance().verifyLogin(phone, BackendServer.sentCode(phone)).split(",")[1];
		TestSupport.login(phone, userId);
		return userId;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void distanceTextIsMetresBelowOneKilometreElseKilometres() {
		// Longitude comes before latitude here.
		ArrayList workers = ApiClient.getInstance().findNearbyWorkers(116.4010, 39.9172);
		HashMap near = (HashMap) workers.get(0), far = (HashMap) workers.get(1);
		// Below one kilometre the distance is whole metres; otherwise it is kilometres with one
		// decimal, as in 2.9. The number is padded with two spaces on each side.
		assertEquals("  555  m", near.get("distance"));
		assertEquals("  2.9  km", far.get("distance"));
	}

	@Test
	public void workersLoadFromEightToTwentyFiftyNineOnly() throws Exception {
		int[] hours = { 7, 8, 20, 21 };
		// Loads are expected at hours 8 and 20 but not at 7 or 21, so the first and last hours of
		// the range are both included.
		boolean[] loads = { false, true, true, false };
		for (int i = 0; i < hours.length; i++) {
			TestSupport.useZoneAtHour(hours[i]);
			Dialog before = ShadowDialog.getLatestDialog();
			map.findViewById(R.id.refresh_button).performClick();
			// The progress bar shows right after the click only when a load starts.
			assertEquals(loads[i], map.progressBar.getVisibility() == View.VISIBLE);
			TestSupport.idle();
			// A new dialog appears exactly when no load starts.
			assertEquals(loads[i], ShadowDialog.getLatestDialog() == before);
			// Draining after each hour keeps a load from one step from running into the next.
			drain();
		}
	}
}
