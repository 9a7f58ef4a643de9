/*
 * Lets a FragmentActivity host activities inside a TabHost through a LocalActivityManager. The
 * create, pause, resume, stop and destroy callbacks are forwarded to the manager after the
 * superclass runs. onContentChanged binds the TabHost, so any content layout must contain a
 * tabhost view. Saving stores the children's states under "android:states" and the selected tab's
 * tag under "currentTab", and onCreate and onRestoreInstanceState read them back.
 */
package com.callevia.edu;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 基于 FragmentActivity 的 TabActivity，通过 <code>LocalActivityManager</code>
 * 管理各个 Tab 中嵌入的 Activity，并保存、恢复当前选中的 Tab。
 * 
 * <p>
 * 布局中必须包含 id 为 <code>android.R.id.tabhost</code> 的 <code>TabHost</code>，
 * 内容设置后会自动调用 <code>TabHost.setup(LocalActivityManager)</code>。
 */
public class TabHostActivity extends FragmentActivity {
	private final String CURRENTTAB = "currentTab";
	protected LocalActivityManager localActivityManager;
	private TabHost tabHost;
	private String currentTabTag = null;
	private int pendingTabIndex = -1;

	/**
	 * Creates a new {@link TabHostActivity} instance.
	 */
	public TabHostActivity() {
		this(true);
	}

	/**
	 * Creates a new {@link TabHostActivity} instance.
	 * 
	 * @param singleThreaded
	 *            passed to the {@link LocalActivityManager} as its single mode flag
	 */
	public TabHostActivity(boolean singleThreaded) {
		super();
		// The manager is created here so it exists before onCreate forwards saved state to it.
		localActivityManager = new LocalActivityManager(this, singleThreaded);
	}

	/** 如果还没有 TabHost，则加载默认布局。 */
	private void ensureContent() {
		// tabHost is set only by onContentChanged, so loading the layout here also runs the
		// TabHost setup.
		if (tabHost == null) {
			setContentView(R.layout.tabwidget);
		}
	}

	/**
	 * 返回这个 <code>TabHost</code>.
	 */
	public final TabHost getTabHost() {
		ensureContent();
		return tabHost;
	}

	/**
	 * 当前 Tab 中的 Activity 改变标题时，更新当前 Tab 的标签文字。
	 */
	@Override
	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title) {
		final LocalActivityManager manager = localActivityManager;
		// Only a title change from the child in the selected tab relabels that tab, and only when
		// its indicator view is a TextView.
		if (manager.getCurrentActivity() == childActivity) {
			View tabView = tabHost.getCurrentTabView();
			if (tabView != null && tabView instanceof TextView) {
				((TextView) tabView).setText(title);
			}
		}
	}

	/**
	 * 内容设置后查找 <code>TabHost</code> 并用 <code>LocalActivityManager</code> 初始化。
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		if (tabHost == null) {
			throw new RuntimeException(
					"Your content must have a TabHost whose id attribute is 'android.R.id.tabhost'");
		}
		// Binding to the manager lets tab contents given as intents run as embedded activities.
		tabHost.setup(localActivityManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null on first launch, so the manager starts with no child state.
		final Bundle state = savedInstanceState != null ? savedInstanceState
				.getBundle("android:states") : null;
		localActivityManager.dispatchCreate(state);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells the manager whether the children are being finished too.
		localActivityManager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onPause() {
		super.onPause();
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// If no content was set by now, the default tabwidget layout is loaded here.
		ensureContent();
		// select the first tab if none is selected yet
		if (tabHost.getCurrentTab() == -1)
			tabHost.setCurrentTab(0);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// A failure while the superclass restores state is printed and ignored, so the tab
			// selection below is still restored.
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ensureContent();
		// restore the selected tab
		String cur = savedInstanceState.getString(CURRENTTAB);
		if (cur != null) {
			tabHost.setCurrentTabByTag(cur);
		}
		if (tabHost.getCurrentTab() < 0 && pendingTabIndex >= 0) {
			tabHost.setCurrentTab(pendingTabIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Bundle state = localActivityManager.saveInstanceState();
		if (state != null) {
			outState.putBundle("android:states", state);
		}
		super.onSaveInstanceState(outState);
		String cur = tabHost.getCurrentTabTag();
		// A tag is stored only when a tab is selected.
		if (cur != null) {
			outState.putString(CURRENTTAB, cur);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}
	
}
