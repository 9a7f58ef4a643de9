/*
 * Receives result codes from CodeRequestTask and LoginTask and updates PhoneLoginDialog: toasts,
 * countdown labels, closing the dialog, or a restart alert. It is bound to the looper of the
 * thread that builds the dialog. Countdown ticks are empty messages and fall to default. The
 * network-error case re-enables the code button without waiting for the countdown.
 */
package com.callevia.edu;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.callevia.edu.util.ToastUtil;

final class LoginHandler extends Handler {
	PhoneLoginDialog owner;

	LoginHandler(PhoneLoginDialog dialog) {
		super();
		this.owner=dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		// Even after a failure the countdown label is shown, and the button stays disabled until
		// the countdown ends.
		case 2047213576:
		case 2047213592:
			owner.showToast("验证码发送失败");
			showCountdown();
			break;
		case 2047213575:
		case 2047213591:
			owner.showToast("验证码发送成功");
			showCountdown();
			break;
		case 2047213568:
			owner.showToast("网络异常");
			owner.codeButton.setEnabled(true);
			break;
		case 2047213585:
			ToastUtil.showCustomToast(owner.context, "手机登录成功");
			// Dismisses first, then tells the observer, passing null for both arguments.
			if(owner.listener!=null){
				owner.dismiss();
				owner.listener.update(null, null);
			}else{
				owner.dismiss();
			}
			break;
		case 2047213593:
			AlertDialog dialog = new AlertDialog.Builder(owner.getContext())
				.setIcon(R.drawable.edu_smile_icon)
				.setTitle("修改成功！应用需要重启")
				.setPositiveButton(R.string.app_ok,new ExitClickListener(this)).create();
			// Not cancelable, so the only way out is the button that restarts the app.
			dialog.setCancelable(false);
			dialog.show();
			break;
		case 2047213594:
			Toast toast=Toast.makeText(owner.context, "修改手机失败", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		case 2047213586:
			owner.showToast("验证手机失败");
			break;
		default:
			// countdown tick
			showCountdown();
			break;
		}
	}
	private void showCountdown() {
		// This is the label CodeRequestTask sets when its count reaches 0; only then is the button
		// enabled again.
		if(owner.buttonText.equals("再次获取验证码")){
			owner.codeButton.setText(owner.buttonText);
			owner.codeButton.setEnabled(true);
		}else{
			owner.codeButton.setText(owner.buttonText);
		}
	}
}
