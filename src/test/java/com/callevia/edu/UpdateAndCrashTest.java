/*
 * Tests the version-check row of the slide menu, the DownApk download service and the crash
 * handler. checkVersion opens the menu from tab 3 and clicks row 5; its answer, an update dialog
 * or a toast, comes from background work that the tests poll for with waitFor. The DownApk test
 * builds the service directly and reads its progress bar and toast through reflection. The crash
 * test reuses MenuTest.Mail to read the mailed report and NoExit to catch System.exit.
 */
package com.callevia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callevia.edu.service.DownApk;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.CrashHandler;
import com.callevia.edu.util.ThreadPoolManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndCrashTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Opens the slide menu and clicks the version-check row. */
	ListView checkVersion(TabActivityMenu menu) {
		// Not idled after the tab switch beyond what tab() does; the click and the following idle
		// open the menu.
		TestSupport.tab(menu, 3).findViewById(R.id.menu_button).performClick();
		TestSupport.idle();
		ListView list = menu.findViewById(R.id.menu_list);
		list.performItemClick(null, 5, 5);
		return list;
	}

	@Test
	public void newerVersionOffersTheUpdateWhoseOkStartsDownApk() throws Exception {
		TabActivityMenu menu = TestSupport.launchMenu();
		checkVersion(menu);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.update_to_register), shadowOf(dialog).getTitle().toString());
		// The check stores the download URL under the server root before offering the update.
		assertEquals(AppConfig.serverRoot + "/download/app.apk", AppConfig.apkUrl);
		// the pool's five threads stay busy until the click and the dialog's dismissal have run
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = 0; i < 5; i++) {
			ThreadPoolManager.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Released only after the click and the dialog's dismissal have run on the main thread.
		busy.countDown();
		// Polls for up to 500 × 20 ms, 10 s, since the service is started from a pool thread
		// rather than the main looper.
		for (int i = 0; i < 500 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null; i++) {
			Thread.sleep(20);
		}
		TestSupport.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownApk.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void sameVersionAndNetworkFailureShowTheirToasts() throws Exception {
		TabActivityMenu menu = TestSupport.launchMenu();
		String root = AppConfig.serverRoot;
		// With the server's version property equal to the app's own versionName, the check must
		// report it is up to date; the property is cleared in finally.
		System.setProperty("callevia.server.version", AppConfig.versionName);
		try {
			ListView list = checkVersion(menu);
			TestSupport.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
			// a failed request: a refused connection would make the app ping an internet host
			AppConfig.serverRoot = root + "/missing";
			// Clicks the same row again, now against the 404 path.
			list.performItemClick(null, 5, 5);
			TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("callevia.server.version");
			AppConfig.serverRoot = root;
		}
	}

	@Test
	public void downApkDownloadsWithProgressAndDropsAnApkNotSignedLikeThisApp() throws Exception {
		AppConfig.apkUrl = AppConfig.serverRoot + "/download/app.apk";
		DownApk service = Robolectric.buildService(DownApk.class).create().get();
		// The service clears apkUrl when it is done, which serves as the completion signal.
		TestSupport.waitFor(() -> AppConfig.apkUrl == null);
		TestSupport.idle();
		ProgressBar progress = ReflectionHelpers.getField(service, "progressBar");
		Toast toast = ReflectionHelpers.getField(service, "toast");
		assertTrue(progress.getMax() > 0);
		// A finished download leaves the bar at its maximum.
		assertEquals(progress.getMax(), progress.getProgress());
		assertSame(toast, ShadowToast.getLatestToast());
		// The bar is the second child of the toast's own view.
		assertSame(progress, ((android.view.ViewGroup) toast.getView()).getChildAt(1));
		// The rejected apk is removed from both external and private storage, no install activity
		// starts, and the service stops itself.
		assertFalse(new File(AppConfig.externalDir, "me.apk").exists());
		assertFalse(service.getFileStreamPath("me.apk").exists());
		assertNull(shadowOf(service).getNextStartedActivity());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void uncaughtExceptionOnTheMainThreadMailsAReportAndEndsTheProcess() throws Exception {
		MenuTest.Mail.start();
		int before = MenuTest.Mail.received().size();
		Thread main = Thread.currentThread();
		// The app installs CrashHandler as the main thread's handler at start-up.
		assertTrue(main.getUncaughtExceptionHandler() instanceof CrashHandler);
		TestSupport.NoExit noExit = new TestSupport.NoExit();
		SecurityManager saved = System.getSecurityManager();
		System.setSecurityManager(noExit);
		try {
			// Called directly rather than by throwing, so the test thread survives and can check
			// the outcome.
			main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("boom"));
			// The handler ends with System.exit, which NoExit records.
			TestSupport.waitFor(() -> noExit.status != null);
		} finally {
			System.setSecurityManager(saved);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		MimeMessage report = MenuTest.Mail.received().get(before);
		// CRLF line ends from the mail transport are turned into \n before the prefix check.
		String body = ((String) report.getContent()).replace("\r\n", "\n");
		assertTrue(body, body.startsWith("异常内容:\n版本号:" + AppConfig.versionName + "\n"));
		assertTrue(body.contains("MODEL:" + android.os.Build.MODEL + ";"));
		assertTrue(body.contains("java.lang.IllegalStateException: boom"));
	}
}
