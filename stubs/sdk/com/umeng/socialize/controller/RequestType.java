/* Stand-in for the Umeng share SDK's RequestType (not available here): the request kind the app
 * names. */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
