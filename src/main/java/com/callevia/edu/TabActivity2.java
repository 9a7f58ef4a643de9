/*
 * Shows two pull-to-refresh lists, order management and call records. Each list gets a refresh
 * listener holding this activity and that list. A TabCheckedListener on the RadioGroup also
 * receives the activity. The two public panel methods let other code hide receive_order_panel or
 * set the visibility of send_view.
 */
package com.callevia.edu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.callevia.edu.widget.CallRecordListView;
import com.callevia.edu.widget.OrderMgrListView;

public class TabActivity2 extends Activity {

	public final void hidePanel(int v) {
		findViewById(R.id.receive_order_panel).setVisibility(View.GONE);
	}
	
	public final void setPanelVisibility(int visibility) {
		findViewById(R.id.send_view).setVisibility(visibility);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_list_layout);
        
    	_Application.addActivity(this);
    	
    	OrderMgrListView listView1 = (OrderMgrListView) findViewById(R.id.pull_list_view1);
    	listView1.setOnRefreshListener(new OrderMgrRefreshListener(this, listView1));
    	
    	CallRecordListView listView2 = (CallRecordListView) findViewById(R.id.pull_list_view2);
    	listView2.setOnRefreshListener(new CallRecordRefreshListener(this, listView2));
        
    	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_group);
        radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    }
}
