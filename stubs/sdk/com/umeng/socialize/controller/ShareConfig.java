/* Stand-in for the settings object that the Umeng share SDK's UMSocialService.getConfig() returns
 * (not available here): it only keeps what it is given. Called members only. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareConfig {

	private UMSsoHandler sinaSsoHandler;
	private boolean defaultShareLocation;
	private SHARE_MEDIA[] platforms;

	ShareConfig() {
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}

	public void setDefaultShareLocation(boolean enabled) {
		defaultShareLocation = enabled;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
