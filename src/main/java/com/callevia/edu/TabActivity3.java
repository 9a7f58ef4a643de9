/*
 * Shows the tab3_point_exchange layout and registers itself with _Application, with no other
 * behaviour.
 */
package com.callevia.edu;

import android.app.Activity;
import android.os.Bundle;

public class TabActivity3 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_point_exchange);
        
    	_Application.addActivity(this);
    	
    }
}
