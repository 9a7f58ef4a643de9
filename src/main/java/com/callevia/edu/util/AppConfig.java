package com.callevia.edu.util;

import android.os.Environment;

import java.io.File;

/**你教学体系的公用属性
 */
public final class AppConfig {
	
	public static String userId = null; // 当前用户ID
	
	public static String versionName = null; // 当前程序版本号
	public static String channel = null;
	public static String configValue = null;
	
	public static String serverUrl = null; // 新版本安装包地址
	
	/**
	 * 服务器地址, 可由系统属性 callevia.server 指定
	 */
	public static String serverRoot = System.getProperty("callevia.server", "http://203.0.113.10:8080/App");
	
	public static boolean debugEnabled = true;
	
	public static int mode = 0; // 工作模式
	
	/**
	 * TextOverlayView matches this against exact widths 480 and 720 to pick font size and offsets.
	 */
	public static int designWidth = 320; // 屏幕宽度
	
	public static String externalDir = Environment.getExternalStorageDirectory() + File.separator + "your_edu"; // 外存目录
	
}
