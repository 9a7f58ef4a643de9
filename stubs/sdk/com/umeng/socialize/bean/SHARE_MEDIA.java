/* Stand-in for the Umeng share SDK's SHARE_MEDIA (not available here): the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT, SINA, QZONE
}
