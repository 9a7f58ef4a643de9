/*
 * Tests the orders tab, tab 2, against the local backend. Each test first registers a fresh phone
 * number and logs it in, creates orders and worker calls through ApiClient, then opens the tab and
 * polls until both pull lists reach the expected row counts. The helpers count rows without header
 * views, simulate a pull-down gesture, read the pull header's text and find a row's on-screen
 * view. Ratings go from a row's call button through EvaluateDialog to the server and back into
 * AppConfig.unratedCalls and the row badges. The last test drives WorkerListAdapter directly with
 * hand-built records.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.callevia.edu.net.WorkerListAdapter;
import com.callevia.edu.server.BackendServer;
import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.widget.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Captured at construction so restore can undo tests that point serverRoot at a path the
	 * server answers with 404.
	 */
	private final String root = AppConfig.serverRoot;
	private String phone, userId;

	@Before
	public void logIn() {
		TestSupport.startServer();
		AppConfig.debugEnabled = true;
		// Prefix 137 plus eight digits of nanoTime; floorMod keeps them non-negative and %08d pads
		// them, so 42 gives "13700000042".
		phone = String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
		ApiClient.getInstance().checkPhoneRegistered(phone);
		// verifyLogin is answered with the code the backend recorded for this phone; the reply is
		// split on commas and the test requires status "1" with the user id second.
		String[] result = ApiClient.getInstance().verifyLogin(phone, BackendServer.sentCode(phone)).split(",");
		assertEquals("1", result[0]);
		userId = result[1];
		// Stores the login the way the app does, so the tab loads this user's data.
		TestSupport.login(phone, userId);
	}

	@After
	public void restore() {
		AppConfig.serverRoot = root;
	}

	private TabActivity2 openOrders(int orders, int calls) throws Exception {
		TabActivity2 tab = TestSupport.tab(TestSupport.launchMenu(), 2);
		ListView list1 = tab.findViewById(R.id.pull_list_view1), list2 = tab.findViewById(R.id.pull_list_view2);
		// Both counts must match at once, since the two lists load separately.
		TestSupport.waitFor(() -> rows(list1) == orders && rows(list2) == calls);
		return tab;
	}

	private static int rows(ListView list) {
		// Returns -1 before an adapter is set, so a wait for 0 rows cannot pass early; header
		// views are subtracted, so a count of 2 with one header is 1 row.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private void order(String address) {
		// The call must return this code, so a failed submission fails here rather than later as a
		// missing list row.
		assertEquals(2047213619, (int) ApiClient.getInstance().submitOrder("2030-01-02 10:00", phone, "带工具", address));
	}

	/** Drags the list down past its header's height and lets go. */
	private static void pull(PullListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 0, a small move to 10 that starts the drag, a long move to 2000 well past the
		// header, and the release at the same point.
		int[] ys = { 0, 10, 2000, 2000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Event times step by 1 ms from t and x stays at 10, so only the vertical drag
			// matters.
			list.onTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
		}
	}

	private static String header(PullListView list) {
		return ((TextView) list.findViewById(R.id.panel_head_tip)).getText().toString();
	}

	/** The row as the list shows it; the list's page of the flipper must be displayed. */
	private static View row(ListView list, int index) {
		// Idling first lays out the adapter's latest data before the children are read.
		TestSupport.idle();
		// getChildAt counts visible children only, so the index is shifted by the headers and the
		// scroll; with one header and first visible 0, index 0 maps to child 1.
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void listsFillOnOpenAndRadioGroupFlips() throws Exception {
		order("朝阳路1号");
		ApiClient.getInstance().chooseWorker(userId, phone, "1");
		TabActivity2 tab = openOrders(1, 1);
		ListView orders = tab.findViewById(R.id.pull_list_view1), calls = tab.findViewById(R.id.pull_list_view2);
		// The row's address view shows time, address and note joined by newlines.
		assertEquals("2030-01-02 10:00\n朝阳路1号\n带工具",
				((TextView) row(orders, 0).findViewById(R.id.appoint_address)).getText().toString());
		ViewFlipper flipper = tab.findViewById(R.id.flipper);
		assertEquals(0, flipper.getDisplayedChild());
		// The record button shows the flipper's second page, which row() needs before it reads the
		// calls list.
		tab.findViewById(R.id.rbtn_record).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("王秀英", ((TextView) row(calls, 0).findViewById(R.id.nameView)).getText().toString());
		tab.findViewById(R.id.rbtn_manage).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void pullReloadsEachList() throws Exception {
		TabActivity2 tab = openOrders(0, 0);
		PullListView orders = tab.findViewById(R.id.pull_list_view1), calls = tab.findViewById(R.id.pull_list_view2);
		// The order and call are made after the tab opened, so each list shows them only once
		// pulled.
		order("朝阳路2号");
		ApiClient.getInstance().chooseWorker(userId, phone, "2");
		pull(orders);
		// Read right after release, before the background reload finishes.
		assertEquals("正在刷新 ...", header(orders));
		TestSupport.waitFor(() -> rows(orders) == 1);
		// Pulling the orders list does not reload the calls list.
		assertEquals(0, rows(calls));
		assertEquals("下拉刷新已经加载完毕... ", header(orders));
		pull(calls);
		TestSupport.waitFor(() -> rows(calls) == 1);
		assertEquals("下拉刷新已经加载完毕... ", header(calls));
	}

	@Test
	public void failedReloadShowsToastAndEndsRefresh() throws Exception {
		TabActivity2 tab = openOrders(0, 0);
		PullListView calls = tab.findViewById(R.id.pull_list_view2);
		// Clearing earlier toasts keeps an old one from satisfying the wait below.
		ShadowToast.reset();
		AppConfig.serverRoot = root + "/missing"; // the server answers 404
		pull(calls);
		TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh still ends when the request fails.
		assertEquals("下拉刷新已经加载完毕... ", header(calls));
	}

	@Test
	public void panelsFollowUnratedCount() throws Exception {
		TabActivity2 tab = openOrders(0, 0);
		// With no unrated calls both panels start hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.receive_order_panel).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.send_view).getVisibility());
		ApiClient.getInstance().chooseWorker(userId, phone, "1");
		pull((PullListView) tab.findViewById(R.id.pull_list_view2));
		// The reload updates AppConfig.unratedCalls; the send view follows that count.
		TestSupport.waitFor(() -> AppConfig.unratedCalls == 1);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.send_view).getVisibility());
	}

	@Test
	public void ratingACallMarksItsRow() throws Exception {
		ApiClient.getInstance().chooseWorker(userId, phone, "1");
		TabActivity2 tab = openOrders(0, 1);
		tab.findViewById(R.id.rbtn_record).performClick();
		ListView calls = tab.findViewById(R.id.pull_list_view2);
		// A row's call button opens the rating dialog.
		row(calls, 0).findViewById(R.id.callButton).performClick();
		EvaluateDialog dialog = (EvaluateDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.score_item).performClick();
		// Choosing item 1 in the score list sets the middle rating text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中评", ((TextView) dialog.findViewById(R.id.score_view)).getText().toString());
		((TextView) dialog.findViewById(R.id.comment_input)).setText("很准时");
		dialog.findViewById(R.id.iah_right_button).performClick();
		// Sending closes the dialog at once; the wait below covers the reload that clears the
		// unrated count.
		assertFalse(dialog.isShowing());
		TestSupport.waitFor(() -> AppConfig.unratedCalls == 0);
		View rated = row(calls, 0);
		assertEquals(View.VISIBLE, rated.findViewById(R.id.badgeView).getVisibility());
		assertEquals(View.GONE, rated.findViewById(R.id.callButton).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.send_view).getVisibility());
		assertEquals("评价成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_cont))
				.getText().toString());
		// The server is expected to store score code "1" for item 1, and the comment with a
		// trailing space.
		Map review = (Map) ApiClient.getInstance().getWorkerEvaluations("BJ1001").get(0);
		assertEquals("1", review.get("serevacode").toString());
		assertEquals("很准时 ", review.get("serevacontent"));
	}

	@Test
	public void ratingAnAlreadyRatedCallSaysSo() throws Exception {
		ApiClient.getInstance().chooseWorker(userId, phone, "3");
		TabActivity2 tab = openOrders(0, 1);
		tab.findViewById(R.id.rbtn_record).performClick();
		ListView calls = tab.findViewById(R.id.pull_list_view2);
		// The row view is captured before the call is rated elsewhere, so its button still offers
		// rating.
		View stale = row(calls, 0);
		// Item 1 because the adapter's position 0 is the header view.
		String serviceId = ((Map) calls.getAdapter().getItem(1)).get("serviceid").toString();
		// Rating through ApiClient first makes the dialog's later submission a repeat, which the
		// server refuses.
		assertEquals(2047213617, (int) ApiClient.getInstance().submitEvaluation(serviceId, "0", "elsewhere"));
		stale.findViewById(R.id.callButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iah_right_button).performClick();
		TestSupport.waitFor(() -> "已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
		// A refused rating leaves the unrated count unchanged.
		assertEquals(1, AppConfig.unratedCalls);
	}

	@Test
	public void rowShowsBadgeButtonOrNothingByStatus() {
		ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
		// One record for each serevastatus value: "1" shows the badge, "0" the call button, "2"
		// neither.
		for (String status : new String[] { "1", "0", "2" }) {
			HashMap<String, String> record = new HashMap<String, String>();
			record.put("workername", "王秀英");
			record.put("serucalltime", "2030-01-01 09:00");
			record.put("workerphoto", root + "/wphotos/BJ1001.jpg");
			record.put("serevastatus", status);
			records.add(record);
		}
		BaseAdapter adapter = new WorkerListAdapter(records, new Handler(), RuntimeEnvironment.getApplication());
		View rated = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, rated.findViewById(R.id.badgeView).getVisibility());
		assertEquals(View.GONE, rated.findViewById(R.id.callButton).getVisibility());
		// Passing the rated view as convertView checks that recycling resets both visibilities
		// instead of keeping the rated layout.
		View open = adapter.getView(1, rated, null); // a recycled rated row
		assertEquals(View.GONE, open.findViewById(R.id.badgeView).getVisibility());
		assertEquals(View.VISIBLE, open.findViewById(R.id.callButton).getVisibility());
		View none = adapter.getView(2, null, null);
		assertEquals(View.GONE, none.findViewById(R.id.badgeView).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.callButton).getVisibility());
	}
}
