/*
 * Switches tabs when a bottom-bar radio button is checked. Tab 2 needs a stored phone number:
 * without one it checks the current tab's button again, shows a notice once per radio group, and
 * opens PhoneLoginDialog.
 */
package com.callevia.edu;

import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.callevia.edu.util.AppConfig;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private TabActivityMenu menu;
	private final TabHost tabHost;
	private final RadioGroup radioGroup;
	
	TabCheckListener(TabActivityMenu menu,TabHost tabHost,RadioGroup radioGroup){
		this.menu=menu;
		this.tabHost=tabHost;
		this.radioGroup=radioGroup;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Assumes the radio button ids are consecutive from tab_radio_button0, so the offset is the tab
		// index.
		int index=checkedId-R.id.tab_radio_button0;
		
		if(index==2){
			if(TextUtils.isEmpty(AppConfig.userPhone)){
				// Checking the current tab's button calls this listener again with that tab's
				// index, which keeps the same tab.
				group.check(tabHost.getCurrentTab()+R.id.tab_radio_button0);
				// The tag marks that the notice was already shown, so later attempts only open the
				// login dialog.
				if(radioGroup.getTag()==null){
					radioGroup.setTag("go");
					Toast.makeText(menu, "抱歉！登录后才能预约", Toast.LENGTH_LONG).show();
				}
				new PhoneLoginDialog(menu).show();
				return;
			}
		}
		tabHost.setCurrentTab(index);
	}
	
}
