/*
 * Starts the Baidu map manager with an API key and MapListener, sets CrashHandler as the main
 * thread's handler, and restores the saved session through AppInitializer. onTerminate releases
 * the map manager. The static instance gives classes such as MapListener the application context.
 */
package com.callevia.edu;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.callevia.edu.startup.AppInitializer;
import com.callevia.edu.util.ActivityStack;
import com.callevia.edu.util.CrashHandler;

public class _Application extends Application {

	static _Application instance;
    BMapManager mapManager = null;
    String apiKey="YOUR_BAIDU_MAP_KEY";
    
	public static void exitApp() {
		ActivityStack.exitApp();
	}
	public static void addActivity(Activity activity){
		ActivityStack.addActivity(activity);
	}
    @Override
    public void onCreate() {
    	Log.v("BMapApiDemoApp", "onCreate");
    	// Set before map init, so MapListener callbacks fired during init can already use it.
    	instance = this;
        mapManager = new BMapManager(this);
        if(mapManager.init(this.apiKey,new MapListener())){
        	// Location notification setup runs only when init succeeds.
        	mapManager.getLocationManager().setNotifyInternal(10, 5);
        }
        
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Applies to the calling thread, which is the main thread during Application.onCreate.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        
        AppInitializer appInit = new AppInitializer(this);
		appInit.restoreSession();
		
        super.onCreate();
    }
    @Override
    public void onTerminate() {
        // The null check and reset keep a second call from destroying the manager twice.
        if(mapManager != null){
            mapManager.destroy();
            mapManager = null;
        }
        super.onTerminate();
    }
}
