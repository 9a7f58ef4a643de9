/*
 * Checks the phone and code entered in PhoneLoginDialog on a pool thread. In modify mode it
 * verifies the code for the stored user id; otherwise it logs in and reads a reply of the form
 * "code,userId". On success it saves userid and uphone in preferences and in AppConfig, then posts
 * a result code. The progress dialog is dismissed on every path.
 */
package com.callevia.edu;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

final class LoginTask implements Runnable {
	private final Dialog progressDialog;
	private final String phone,code;
	private PhoneLoginDialog owner;
	
	LoginTask(PhoneLoginDialog owner,String phone,String code,Dialog progressDialog){
		this.owner=owner;
		this.phone=phone;
		this.code=code;
		this.progressDialog=progressDialog;
	}
	@Override
	public final void run() {
		SharedPreferences.Editor editor = owner.prefs.edit();
		try {
			if(owner.isModifying){
				int responseCode=ApiClient.getInstance().verifyAuthCode(owner.userId, phone, code);
				progressDialog.dismiss();
				
				// The success code doubles as LoginHandler's restart-alert case; clearing counting
				// stops the countdown thread.
				if(responseCode==2047213593){
					MobclickAgent.onEvent(owner.context, "ModPhoneNum");
					editor.putString("userid",owner.userId);
					editor.putString("uphone",phone);
					AppConfig.userPhone=phone;
					AppConfig.userId=owner.userId;
					editor.commit();
					owner.counting=false;
					owner.handler.sendEmptyMessage(responseCode);
				}else{
					owner.handler.sendEmptyMessage(responseCode);
				}
			}else{
				String result=ApiClient.getInstance().verifyLogin(phone, code);
				progressDialog.dismiss();
				// For example "1,42" gives rescode "1" and userId "42"; a reply with no comma
				// throws here and ends in the network-error branch.
				String[] results=result.split(",");
				String rescode=results[0];
				String userId=results[1];
				if("1".equals(rescode)){
					MobclickAgent.onEvent(owner.context, "OneKeyLogin");
					
					editor.putString("userid",userId);
					editor.putString("uphone",phone);
					AppConfig.userPhone=phone;
					// AppConfig is updated along with preferences, so the rest of the app sees the
					// login without rereading them.
					AppConfig.userId=userId;
					
					editor.commit();
					// Posts the dialog's login-success code instead of the server's code.
					owner.handler.sendEmptyMessage(2047213585);
				}else{
					owner.handler.sendEmptyMessage(2047213586);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(2047213568);
			progressDialog.dismiss();
		}
	}
}
