/*
 * Hosts the four tabs and a slide-in menu. onCreate builds one radio button and one tab for each
 * index 0 to 3, loading TabActivity0 to TabActivity3 by name, and a TabCheckListener ties the
 * radio group to the TabHost. dispatchKeyEvent toggles the menu on Menu. On Back it closes an open
 * menu, or asks for a second press within 2 s before exiting. The menu fragment is created on the
 * first toggle and kept in the slide layout's tag. Speech results are forwarded to the booking
 * tab.
 */
package com.callevia.edu;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.widget.MyRelativeLayout;
import com.callevia.edu.widget.TabRadioButton;

/**
 * TabHost所依赖的Activity
 */
public class TabActivityMenu extends TabHostActivity {
    
    //非功能性事件
    private boolean keyEventGate = true;
    
    //记录上次按钮点击事件
    private long lastBackPressTime = 0L;
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean gotoSuperClass = false;
    	// Only the first key-down of a press is handled. Its auto-repeats and its key-up return
    	// false without dispatching.
    	this.keyEventGate = event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0;
        if (this.keyEventGate) {    
        	return gotoSuperClass;
        } else {
        	// Menu toggles the slide menu and then still passes the event to super.
        	if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//根据特定按键，现实隐藏菜单
            	this.toggleSlideMenu();
        		gotoSuperClass = super.dispatchKeyEvent(event);
        	} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            	// toggleSlideMenu treats a negative left edge as open, so Back closes the menu
            	// first and skips the exit count.
            	if (slideLayout != null && slideLayout.getLeft() < 0) {
            		this.toggleSlideMenu();
        			return super.dispatchKeyEvent(event);
            	}
		        // The timestamp only changes when the toast shows. Presses at 0 s and 1.5 s exit.
		        // Presses at 0 s and 2.5 s toast twice. The first press always toasts because the
		        // time starts at 0.
		        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
		            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		            lastBackPressTime = System.currentTimeMillis();
		        } else {
		            _Application.exitApp();
		        }
        		gotoSuperClass = super.dispatchKeyEvent(event);
        	} else {
        		gotoSuperClass = super.dispatchKeyEvent(event);
        	}
        	return gotoSuperClass;
        }
    }
    
    public final void showBookingTab() {
    	TabHost tabHost = getTabHost();
        // Index 1 is TabActivity1 because tabs are added in index order. The radio button is
        // checked as well so the group shows the same tab.
        tabHost.setCurrentTab(1);
    	((RadioButton) findViewById(R.id.tab_radio_button1)).setChecked(true);
    }

    /**
     * 临时菜单栏布局
     */
    MyRelativeLayout slideLayout;
    
    /**
     * 左右滑动菜单的实现
     */
    public final void toggleSlideMenu() {
    	FragmentManager fm = getSupportFragmentManager();
    	Fragment targetFragment;
		// On the first call the fragment is created, stored in the layout's tag for reuse and
		// added into tab_content. Later calls take it back from the tag.
		if (slideLayout == null) {
    		slideLayout = (MyRelativeLayout)findViewById(R.id.slide_menu_layout);
    		targetFragment = new MenuListFragment();
    		slideLayout.setTag(targetFragment);
    	    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();  
    	    ft.add(R.id.tab_content, targetFragment);  
    	    ft.commit();
		} else {
    	    targetFragment = (Fragment) slideLayout.getTag();
		}
        int tabContentWidth = findViewById(R.id.tab_content).getWidth();
		if (slideLayout.getLeft() < 0) {
    		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
    	    ft.hide(targetFragment);  
    	    ft.commit();
			//设置左右滑动标志
			MyRelativeLayout.interceptLocked = false;
			// Closing shifts the layout right by the content width. For example, a left of -720
			// with a width of 720 becomes 0.
			slideLayout.layout(slideLayout.getLeft() + tabContentWidth, slideLayout.getTop(), slideLayout.getRight() + tabContentWidth, slideLayout.getBottom());
		} else {
    		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
    	    ft.show(targetFragment);  
    	    ft.commit();
			//设置左右滑动标志
			MyRelativeLayout.interceptLocked = true;
			slideLayout.setOnTouchListener(new MenuTouchListener(this));
			//移动位置
			int translationStep = AppConfig.screenWidth / 2;
			// The animation runs from 0 to minus the content width. MenuAnimationListener receives
			// the same width.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, -tabContentWidth, 0, 0);
			// With screenWidth 720 the duration is 360 * 200 / 128 = 562 ms, using integer
			// division.
			translateAnimation.setDuration(translationStep * 200 / 128);
			//设置左右滑动标志
			translateAnimation.setAnimationListener(new MenuAnimationListener(this, tabContentWidth));
			slideLayout.startAnimation(translateAnimation);
		}
    }
	
    @Override  
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabcontent_layout);
        
    	_Application.addActivity(this);

    	TabHost tabHost = getTabHost();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_group);
        try {
	        int[] idArray = {
	        		R.drawable.tab1_button_drawable,
	        		R.drawable.tab2_button_drawable,
	        		R.drawable.tab3_button_drawable,
	        		R.drawable.tab4_button_drawable
	        };
	        // Each checked drawable id is assumed to be its unchecked id plus one, and
	        // tab_radio_button0 to 3 are assumed consecutive. The same index builds the class
	        // names and the tags "tab0" to "tab3".
	        for (int index = 0; index < 4; index++) {
	        	StateListDrawable drawable = new StateListDrawable();
	        	drawable.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(idArray[index]));
	        	drawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(idArray[index] + 1));
	        	RadioButton button = new TabRadioButton(this).setIdAndBackground(R.id.tab_radio_button0 + index, drawable);
	        	if (index == 0) {
	        		button.setChecked(true);
	        	}
	    		radioGroup.addView(button);
	    		TabHost.TabSpec currentSpec = tabHost.newTabSpec("tab" + index).setIndicator("tab" + index);
	    		// The ClassNotFoundException is caught outside the loop, so a missing class stops
	    		// the remaining tabs from being added.
	    		Intent intent = new Intent(this, Class.forName(getPackageName() + ".TabActivity" + index));  
				tabHost.addTab(currentSpec.setContent(intent));
			}
        } catch (ClassNotFoundException e) {
			// 输出异常调试信息
			e.printStackTrace();
		}
        
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this, tabHost, radioGroup));
    }
    
	/**
	 * 语音识别结果交给预约页（TabActivity1）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		((TabActivity1) localActivityManager.getActivity("tab1")).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired with this activity's lifecycle.
		MobclickAgent.onPause(this);    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);    
	}
}
