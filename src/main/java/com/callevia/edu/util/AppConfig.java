/*
 * Holds process-wide values as mutable static fields that other classes read and write directly.
 */
package com.callevia.edu.util;

import android.os.Environment;

import java.io.File;

/**你教学体系的公用属性
 */
public final class AppConfig {
	
	public static String userPhone = null; // 当前用户手机号码
	
	public static String versionName = null; // 当前程序版本号
	public static String userId = null; // 当前用户ID
	public static String configValue = null;
	
	public static String apkUrl = null; // 新版本安装包地址
	
	/**
	 * 服务器地址, 可由系统属性 callevia.server 指定
	 */
	public static String serverRoot = System.getProperty("callevia.server", "http://203.0.113.10:8080/App");
	
	/**
	 * When false, CrashReportTask sends no mail and PictureDbHelper.savePicture returns false
	 * without storing anything.
	 */
	public static boolean debugEnabled = true;
	
	public static int unratedCalls = 0; // 未评价的通话记录数
	
	/**
	 * Each TextOverlayView reads this once, when it is constructed, to choose its font sizes and
	 * offsets.
	 */
	public static int screenWidth = 320; // 屏幕宽度
	
	public static String externalDir = Environment.getExternalStorageDirectory() + File.separator + "your_edu"; // 外存目录
	
}
