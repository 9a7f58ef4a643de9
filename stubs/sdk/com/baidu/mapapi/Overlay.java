/* Stand-in for the Baidu map SDK's Overlay (not available here): the base of everything a MapView
 * holds in its overlay list. */
package com.baidu.mapapi;

public abstract class Overlay {
}
