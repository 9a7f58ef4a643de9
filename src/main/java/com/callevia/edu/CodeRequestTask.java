/*
 * Runs on a pool thread after a code request. When changing a number it checks the stored user id
 * with the phone; otherwise it checks the phone alone. It posts the server's code to the dialog's
 * handler, then drives the resend countdown by rewriting buttonText about once a second. An
 * exception posts the code that LoginHandler shows as a network error.
 */
package com.callevia.edu;

import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.service.ApiClient;

final class CodeRequestTask implements Runnable {
	private final String phone;
	private PhoneLoginDialog owner;
	
	CodeRequestTask(PhoneLoginDialog owner,String phone){
		this.owner=owner;
		this.phone=phone;
	}

	@Override
	public final void run() {
		try {
			if(owner.isModifying){
				MobclickAgent.onEvent(owner.context, "GetAuthCode2");
				int responseCode=ApiClient.getInstance().checkUser(owner.userId, phone);
				owner.handler.sendEmptyMessage(responseCode);
			}else{
				MobclickAgent.onEvent(owner.context, "GetAuthCode1");
				int responseCode=ApiClient.getInstance().checkPhoneRegistered(phone);
				owner.handler.sendEmptyMessage(responseCode);
			}
			int i=99;
			// i runs from 99 down to 0, giving 100 ticks: the label's first number goes 100, 99, …
			// 1, and at 0 the retry label is set. Clearing owner.counting stops the loop at its
			// next check.
			while(0<=i&&owner.counting){
					Thread.sleep(999);
					if(i==0){
						owner.buttonText="再次获取验证码";
					}else{
						owner.buttonText=owner.buttonText.replaceFirst("\\d+", i+"");
					}
					// An empty message has what 0, so LoginHandler handles it in its default
					// countdown branch.
					owner.handler.sendMessage(Message.obtain());
					i--;
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(2047213568);
		}
	}
}
