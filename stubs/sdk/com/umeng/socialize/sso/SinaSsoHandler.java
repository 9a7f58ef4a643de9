/* Stand-in for the Umeng share SDK's SinaSsoHandler (not available here): a plain UMSsoHandler. */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}
