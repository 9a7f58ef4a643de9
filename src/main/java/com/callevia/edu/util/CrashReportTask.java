/*
 * Turns the crash report built by CrashHandler into a string and mails it when debug is enabled;
 * the process is ended in either case.
 */
package com.callevia.edu.util;

import com.callevia.edu.mail.MailConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CrashReportTask implements Runnable {
	
	private final StringBuilder report;
	
	CrashReportTask(final CrashHandler crashHandler, final StringBuilder report) {
		
		this.report = report;
	}

	@Override
	public final void run() {
		
		final String content = this.report.toString();
				
		if(AppConfig.debugEnabled) {
			
			try {

				final MailConfig mailConfig = new MailConfig();

				mailConfig.setHost("smtp.qq.com");
				mailConfig.setPort("25");

				mailConfig.enableAuth(true);

				mailConfig.setUsername("crash-sender");
				mailConfig.setPassword("YOUR_SMTP_PASSWORD");

				mailConfig.setFrom("crash-sender@mail.example");
				mailConfig.setTo("developer@mail.example");

				// The subject carries the current user's phone and the local time, formatted as
				// year-month-day hours:minutes:seconds.
				mailConfig.setSubject(AppConfig.userPhone + "给app开发人员的看的异常信息：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				mailConfig.setBody("异常内容:" + "\n" + content);
				
				MailSender.send(mailConfig);
			} catch (Exception e) {
				
				System.out.println("mSend_OnClickListener=" + e.getMessage());
			} finally {
				
				// Runs whether or not sending succeeded, so the process is killed after the mail
				// attempt; System.exit below is reached only when debug is off.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		
		System.exit(0);
	}

}
