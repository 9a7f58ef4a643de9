/*
 * Lazily creates one uncaught-exception handler. When a thread dies, it builds a text report of
 * the app version, each static field of android.os.Build and the stack trace, then passes the
 * report to CrashReportTask on a new thread.
 */
package com.callevia.edu.util;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	/** 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {

	}

	/**获取CrashHandler实例 ,单例模式
	 */
	public static synchronized CrashHandler getInstance() {

		if (CrashHandler.instance == null) {

			CrashHandler.instance = new CrashHandler();
		}

		return CrashHandler.instance;
	}

	/**当UncaughtException发生时会转为由该函数来处理
	 */
	@Override
	public final void uncaughtException(final Thread thread,
			final Throwable throwable) {

		final StringBuilder sb = new StringBuilder();
		
		try {
			
			sb.append("版本号" + ":" + AppConfig.versionName + "\n");
			
			final Field[] fields = Build.class.getDeclaredFields();
			// si numbers each appended field from 1 and is written directly in front of the field
			// name.
			int si = 0;
			
			for(final Field field : fields) {	
				
				// Build's values are its static fields; an instance field (added by a host) has none.
				if(!Modifier.isStatic(field.getModifiers())) continue;
				// setAccessible allows reading non-public fields, and get(null) works because only
				// static fields reach this point.
				field.setAccessible(true);
				sb.append((++si) + field.getName() + ":" + field.get(null) + ";");
			}
			
			final StringWriter writer = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(writer);
			
			throwable.printStackTrace(printWriter);
			sb.append(writer.toString());
			// Mailing and ending the process happen on the new thread; this handler returns right
			// after starting it.
			new Thread(new CrashReportTask(this, sb)).start();
		} catch (final Exception e) {
			
			e.printStackTrace();
		}
	}

}
