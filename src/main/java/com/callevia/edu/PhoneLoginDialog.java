/*
 * Dialog for signing in with a phone number and a texted code, or for changing the number of a
 * signed-in user; onCreate picks the mode from whether a userid is stored. Its buttons start
 * CodeRequestTask or LoginTask on the thread pool, which report back through handler, a
 * LoginHandler. The package-private fields are shared state: the countdown thread writes counting
 * and buttonText and the handler reads them, while the tasks and handler read the rest.
 */
package com.callevia.edu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callevia.edu.util.ActivityStack;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.Observer;

public final class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {
	private EditText codeInput;
	private EditText phoneInput;
	
	/**
	 * Cleared by the left button and by a successful number change, which ends the countdown loop.
	 */
	boolean counting=true;
	/**
	 * Template whose first number the countdown thread replaces each tick; it is reset on each new
	 * request.
	 */
	String buttonText="100秒后可重发";
	Button codeButton;
	SharedPreferences prefs;
	boolean isModifying=false;
	String userId=null;
	Handler handler=new LoginHandler(this);
	/**
	 * Stays null with the one-argument constructor; otherwise it is told of a successful login.
	 */
	Observer listener;
	
	public PhoneLoginDialog(Context context) {
		super(context);
	}
	public PhoneLoginDialog(Context context,Observer listener){
		super(context);
		this.listener=listener;
	}
	

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.phone_login, null);
	}
	public void showToast(String text){
		Toast.makeText(super.context, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void setupViews() {}

	/**
	 * Starts the launcher intent with CLEAR_TOP, then closes the activities tracked by
	 * ActivityStack.
	 */
	protected final void restartApp() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		ActivityStack.exitApp();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.login_getcode:
				String phoneNum=phoneInput.getText().toString().trim();
				// Accepts any 11-character string; the characters are not checked to be digits.
				if(TextUtils.isEmpty(phoneNum)||phoneNum.length()!=11){
					phoneInput.setError("手机号码不正确");
				}else{
					counting=true;
					// restore the countdown label so the countdown also works on a repeated request
					buttonText="100秒后可重发";
					// Stays disabled until the handler sees a network error or the countdown's
					// final label.
					codeButton.setEnabled(false);
					ThreadPoolManager.execute(new CodeRequestTask(this,phoneNum));
				}
				break;
			case R.id.login:
				String phone=phoneInput.getText().toString().trim();
				String code=codeInput.getText().toString().trim();
				if(TextUtils.isEmpty(phone)||phone.length()!=11){
					phoneInput.setError("手机号码输入不正确");
				}else if(TextUtils.isEmpty(code)){
					codeInput.setError("验证码为空");
				}else{
					// Cancelable, and LoginTask dismisses it on each of its paths.
					ProgressDialog dialog=new ProgressDialog(context);
					dialog.setMessage("正在验证...");
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);
					dialog.show();
					ThreadPoolManager.execute(new LoginTask(this,phone,code,dialog));
				}
				break;
			case R.id.iah_left_button:
				// Stops the countdown loop at its next check, then cancels, which runs the base
				// dismiss.
				counting=false;
				this.cancel();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both branches below replace this title.
		this.setTitle(context.getString(R.string.menu_modify_phone));
		super.hideRightButton();
		
		prefs = context.getSharedPreferences("e_hour", Context.MODE_PRIVATE);
		// An empty default selects login mode; a stored id selects modify mode and is sent with
		// the requests.
		userId=prefs.getString("userid", "");
		if(TextUtils.isEmpty(userId)){
			super.setTitle("一键登录");
			isModifying=false;
		}else{
			super.setTitle("修改手机号码");
			isModifying=true;
		}
		
		// These views are in the content layout, so they are looked up inside container.
		codeButton=(Button)container.findViewById(R.id.login_getcode);
		Button btnLogin=(Button)container.findViewById(R.id.login);
		phoneInput=(EditText)container.findViewById(R.id.phonenumber);
		codeInput =(EditText)container.findViewById(R.id.pincode);
		btnLogin.setOnClickListener(this);
		
		codeButton.setOnClickListener(this);
		// Replaces the base click listener on the left button, so closing also stops the
		// countdown.
		findViewById(R.id.iah_left_button).setOnClickListener(this);
		
	}
	
}
