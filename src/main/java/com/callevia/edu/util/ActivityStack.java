/*
 * Holds every activity passed to addActivity in one static list, so exitApp can finish each
 * non-null one and then end the process.
 */
package com.callevia.edu.util;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack {

	private static LinkedList activities = new LinkedList();
	
	public static void exitApp() {
		
		for(Activity activity : (LinkedList<Activity>)ActivityStack.activities) {
			
			if(activity != null) {
				
				activity.finish();
			}
		}
		
		System.exit(0);
	}
	
	public static void addActivity(final Activity activity) {
		
		ActivityStack.activities.add(activity);
	}
}
