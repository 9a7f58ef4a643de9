/* Stand-in for the Umeng share SDK's UMSocialService (not available here): a plain holder of its
 * share settings. Called members only. */
package com.umeng.socialize.controller;

public class UMSocialService {

	private final ShareConfig config = new ShareConfig();

	UMSocialService() {
	}

	public ShareConfig getConfig() {
		return config;
	}
}
