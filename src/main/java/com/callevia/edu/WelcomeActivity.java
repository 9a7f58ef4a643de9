/*
 * Entry screen. On the first launch it shows activity_welcome and waits for enter_loading; later
 * launches show a full-screen background and call enter_loading at once. enter_loading runs
 * AppInitializer and uses its result as the delay before EnterMainRunnable opens the main menu. A
 * separate one-time step empties the photos folder under AppConfig.externalDir.
 */
package com.callevia.edu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.callevia.edu.startup.AppInitializer;
import com.callevia.edu.util.AppConfig;

import java.io.File;

public class WelcomeActivity extends Activity{
	/**
	 * Replaced by the value initialize returns before it is used.
	 */
	private long delayMillis=600;
	
	/**
	 * The View parameter is not read, so onCreate can pass null.
	 */
	public void enter_loading(View view) {
		AppInitializer appInit=new AppInitializer(this);
		delayMillis=appInit.initialize();
		new Handler().postDelayed(new EnterMainRunnable(this),delayMillis);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPrefs=getSharedPreferences("loading",MODE_PRIVATE);
		// The flag is committed before the layout is shown, so the welcome layout appears on the
		// first launch only.
		if (!sharedPrefs.getBoolean("enter_loading",false)) {
			sharedPrefs.edit().putBoolean("enter_loading", true).commit();
			setContentView(R.layout.activity_welcome);
		} else {
			GestureOverlayView overlayView = new GestureOverlayView(this);
			overlayView.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
			overlayView.setOrientation(GestureOverlayView.ORIENTATION_VERTICAL);
			
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			overlayView.setLayoutParams(params);
			overlayView.setBackgroundResource(R.drawable.loading_eight);
			setContentView(overlayView);
			
			enter_loading(null);
		}
		
		// Has its own flag, so the folder is cleared once per install; only files directly inside
		// it are deleted.
		if (!sharedPrefs.getBoolean("old_pic", false)) {
			sharedPrefs.edit().putBoolean("old_pic", true).commit();
			File file = new File(AppConfig.externalDir, "/photos");
			if(file.exists()){
				File[] files = file.listFiles();
				for (File file2 : files) {
					file2.delete();
				}
			}
		}		
		
	}
}
