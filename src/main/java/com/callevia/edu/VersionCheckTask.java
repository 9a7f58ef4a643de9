package com.callevia.edu;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

import java.util.Map;

final class VersionCheckTask implements Runnable {

	private MenuListFragment fragment;
	
	VersionCheckTask(MenuListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> entryMap = ApiClient.getInstance().getMarkerUrls("0");
			// Only the first entry is read: its key becomes AppConfig.apkUrl and its value is
			// the version. An empty map throws and sends the error code.
			Map.Entry<String, String> entry = entryMap.entrySet().iterator().next();
			// Any difference in version name counts as a new version, not only a higher one.
			if (!AppConfig.versionName.equals(entry.getValue())) {
			    AppConfig.apkUrl = entry.getKey();
				fragment.handler.sendEmptyMessage(0x7a060027);// 检测到新版本
			} else {
				fragment.handler.sendEmptyMessage(0x7a060028);// 已经是最新版本
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(0x7a060000);
		}
	}
	
}
