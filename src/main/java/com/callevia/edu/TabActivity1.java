/*
 * Runs the booking tab. Every click first checks for a stored userid in the "e_hour" preferences
 * and opens a phone login dialog when there is none. Logged-in users can pick a date from the next
 * seven days and dictate the address or remark through the speech recognizer, which is started
 * from the parent activity. The order button validates the inputs and checks a 3 to 168 hour
 * booking window. It then confirms and submits on the thread pool. The address text and its
 * selection are saved to this activity's preferences in onPause and restored in onResume.
 */
package com.callevia.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callevia.edu.util.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observer;

public class TabActivity1 extends FragmentActivity implements View.OnClickListener {
	TextView timeView;
	TextView dateView;

	/**
	 * 订购地址
	 */
	EditText addressEdit;
	/**
	 * 备注内容
	 */
	EditText remarkEdit;
	
	Observer observer = new TimeUpdateObserver(this);
	Handler handler = new MessageHandler(this);

	/**
	 * 不足两位的数字前补0
	 * 
	 * @param value 数字
	 */
	String formatTwoDigits(int value) {
		// For example, 7 gives "07" and 12 gives "12".
		return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	/**
	 * 在线程池中提交预约
	 * 
	 * @param appointmentTime 申请时间
	 * @param phone 申请人手机号码
	 * @param address 订单地址
	 */
	void submitOrder(String appointmentTime, String phone, String address) {
		// Submission runs on the shared pool rather than the UI thread, and SubmitOrderTask gets
		// this activity along with the three values.
		ThreadPoolManager.execute(new SubmitOrderTask(this, appointmentTime, phone, address));
	}

	/**
	 * 开启语音识别功能
	 * 
	 * @param sequence 请求码
	 */
	void startVoiceRecognition(int sequence) {
		// The request goes out through the TabHost's activity, which hands the result on to
		// onActivityResult, where 111 and 112 tell the two fields apart.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话，我识别");
		getParent().startActivityForResult(intent, sequence);
	}
	
	/**
	 * 将语音识别结果弹出可修改的。
	 * 
	 * @param text 识别结果
	 * @param sequence 请求码
	 */
	private void showEditDialog(String text, int sequence) {
		// Both the OK and the add-to-begin listeners receive the request code, 111 or 112. Cancel
		// only dismisses the dialog.
		EditText input = new EditText(this);
		input.setText(text);
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		new AlertDialog.Builder(this)
		.setView(input)
		.setPositiveButton(R.string.ok, new TextInputDialogListener(this, sequence, input))
		.setNeutralButton(R.string.add_to_begin, new IndexConfirmListener(this, sequence))
		.setNegativeButton(R.string.cancel, null)
		.create()
		.show();
	}

	/**
	 * 日期时间格式：yyyy-MM-dd E HH:mm
	 * 距现在不足3小时或超过168小时时返回true，解析失败时返回false
	 * 
	 * @param appointmentTime 申请时间
	 */
	static boolean isOutsideBookingWindow(String appointmentTime) {
		try {
			// The E day name is parsed with the default locale, which is the same locale
			// showDateChooser formats with.
			long appointmentTimeInMillis = new SimpleDateFormat("yyyy-MM-dd E HH:mm").parse(appointmentTime.trim()).getTime();
			long currentTimeInMillis = new Date().getTime();
			// One minute is added before dividing by 3,600,000 ms per hour. An appointment 2 h 59
			// min ahead gives exactly 3.0 and passes. One 167 h 59 min ahead gives 168.0 and also
			// passes.
			double leftHours = (appointmentTimeInMillis - currentTimeInMillis + 60000L) / 3.6E06;
			if (leftHours < 3.0 || leftHours > 168.0) {
				return true;
			}
		} catch (Exception e) {
		}
		// Any exception, including a null or malformed string, ends here with false. onClick then
		// treats the time as inside the window.
		return false;
	}
	
	/**
	 * 日期时间格式：yyyy-MM-dd E HH:mm
	 * 所选时间早于现在时返回true，解析失败时返回false
	 * 
	 * @param selectedTime 所选时间
	 */
	boolean isSelectedTimeLessThanCurrent(String selectedTime) {
		try {
			// A time in the current minute parses to its :00 second, so it already counts as
			// earlier than now.
			return new SimpleDateFormat("yyyy-MM-dd E HH:mm").parse(selectedTime.trim()).before(new Date());
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 超出3小时到7天预约范围时的提示（showDialog(4)）
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored and the same dialog is built. Activity caches managed dialogs per id,
		// so the dialog for showDialog(4) is created once.
		return new AlertDialog.Builder(this).setTitle("预约提示")
				.setMessage(R.string.booking_window).setPositiveButton(R.string.ok, null).create();
	}
	
	/**
	 * 弹出日期选择对话框，显示一周内的日期
	 */
	public final void showDateChooser() {
		String[] dateArray = new String[7];
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
		Calendar date = Calendar.getInstance();
		// Stepping back one day first lets the loop's increment make index 0 today. Calendar is
		// lenient, so day 0 rolls to the last day of the previous month and day 32 to the next
		// month.
		date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) - 1);
		//数组每一项格式为：yyyy-MM-dd E
		for (int i = 0; i < 7; i++) {
			date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + 1);
			dateArray[i] = simpleDateFormat.format(date.getTime());
		}
		//将第一项标记为今天
		dateArray[0] = simpleDateFormat.format(Calendar.getInstance().getTime()) + "(今天)";
		//创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提供一周内预约的日期");//设置对话框标题
		//将数组分配给对话框内的列表
		builder.setItems(dateArray, new TimeOptionDialogListener(this, dateArray));
		//创建并显示对话框
		builder.create().show();
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause. Only the address and its selection are kept, not the remark,
        // date or time.
        saveInputState();
    }

    protected final void saveInputState() {
        // getPreferences uses a file private to this activity, separate from the "e_hour" file
        // that onClick reads. commit writes synchronously.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString("text", addressEdit.getText().toString());
        editor.putInt("selection-start", addressEdit.getSelectionStart());
        editor.putInt("selection-end", addressEdit.getSelectionEnd());
        editor.commit();
    }


    /**
     * Reached through TabActivityMenu's forwarding, because the recognizer was started from the
     * parent.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent intent) {
    	//111是addressEdit的语音输入requestCode
		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			// EXTRA_RESULTS is ordered by confidence, so index 0 is the best match.
			ArrayList<String> textMatchList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			showEditDialog(textMatchList.get(0), 111);
		//112是remarkEdit的语音输入requestCode
		} else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> textMatchList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			showEditDialog(textMatchList.get(0), 112);
		}
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 响应页面内所有（开启语音识别，预约，执行时间设置）事件
     */
	@Override
    public void onClick(View v) {
        // A missing or empty userid counts as logged out. Every click then opens PhoneLoginDialog
        // instead of acting.
        SharedPreferences sharedPreferences = getSharedPreferences("e_hour", Activity.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userid", "");//用于判断是否登录
        
		//未登录提示登录
        boolean notLoggedIn = TextUtils.isEmpty(userId);
        if (notLoggedIn) {
        	// timeView's tag doubles as a flag, so the login toast appears only once per instance.
        	if (timeView.getTag() == null) {
	        	timeView.setTag("use");
	            Toast.makeText(this, "抱歉!登录后才能预约", Toast.LENGTH_LONG).show();
        	}
            PhoneLoginDialog dialog = new PhoneLoginDialog(this);
            dialog.show();
        }
        if (notLoggedIn == false) {
	    	switch (v.getId()) {
	    	//111是addressEdit的语音输入requestCode
	    	//112是remarkEdit的语音输入requestCode
    		case R.id.send_address_button:
    		case R.id.send_remark_button:
    	        PackageManager packageManager = this.getPackageManager();
    	        // Before starting, this checks that some activity handles ACTION_RECOGNIZE_SPEECH.
    	        // With none, a hint dialog is shown through the parent's fragment manager and the
    	        // click ends.
    	        List<ResolveInfo> list = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        		if (list.size() == 0) {
    				LoginDialogFragment newInstance = LoginDialogFragment.newInstance(R.string.open_hint_monovalent);
    				FragmentManager fm = ((TabActivityMenu) this.getParent()).getSupportFragmentManager();
    				newInstance.show(fm, "dialog");
    				return;
        		}
		    	int sequence = (v.getId() == R.id.send_address_button) ? 111 : 112;
    	    	startVoiceRecognition(sequence);
    			break;
    		case R.id.date_select_box:
    			showDateChooser();
    			break;
    		case R.id.order_button:
    			String date = dateView.getText().toString();//预计申请日期
    			String time = timeView.getText().toString();//预计申请时间
    			String address = addressEdit.getText().toString();//预计申请订单地址
    			String phone = sharedPreferences.getString("uphone", "");//申请人手机号码，用户登录手机号码
    			// Joining with a space means appointmentTime is never empty, even when both parts
    			// are. Missing date or time is caught by the separate check below.
    			String appointmentTime = date + " " + time;
    	        if (TextUtils.isEmpty(address)) {
    	        	addressEdit.setError("请输入地址");
    	        }
    			// When the address or the stored phone is empty, the click ends with at most the
    			// address error set.
    			boolean notPass = TextUtils.isEmpty(address) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(appointmentTime);
    			if (!notPass) {
    				if (TextUtils.isEmpty(time) || TextUtils.isEmpty(date)) {
    					timeView.setError("请输入预约时间");
    				} else {
    					final boolean outsideWindow = isOutsideBookingWindow(appointmentTime);
    					// Outside the window, dialog 4 shows the booking_window message. Inside
    					// it, a confirmation dialog hands the values to ConfirmActionListener,
    					// which receives the three values.
    					if (outsideWindow) {
			    			showDialog(4);
    					} else {
				    		// create an alert dialog
				    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    		builder.setTitle("预约提示").setIcon(R.drawable.glyphicons_imac_slideshare).setNegativeButton(R.string.cancel, null)
				    		.setPositiveButton("确定预约", new ConfirmActionListener(this, appointmentTime, phone, address)).create().show();
    					}
    				}
    			}
    			break;
    		}
        }
    }

    /**
     * 恢复缓存配置
     */
    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
        // This only defers to super. The address comes back in onResume from the preferences
        // instead.
        super.onRestoreInstanceState(savedInstanceState);  
    }  
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_order_layout);
        
        _Application.addActivity(this);
        
        addressEdit = (EditText) findViewById(R.id.send_address_edit);
        remarkEdit = (EditText) findViewById(R.id.send_remark_edit);
        dateView = (TextView) findViewById(R.id.date_text);
        timeView = (TextView) findViewById(R.id.time_select_box);

        // onClick has no case for these edit ids, so for logged-in users these clicks do nothing,
        // while logged-out users get the login dialog.
        addressEdit.setOnClickListener(this);
        remarkEdit.setOnClickListener(this);
    	
        findViewById(R.id.order_button).setOnClickListener(this);
        findViewById(R.id.send_address_button).setOnClickListener(this);
        findViewById(R.id.send_remark_button).setOnClickListener(this);
        findViewById(R.id.date_select_box).setOnClickListener(this);
    }
    
    @Override
    protected void onResume () {
        super.onResume();
        // Restores what saveInputState wrote. A missing text key skips everything, and -1 marks a
        // missing selection.
        SharedPreferences state = getPreferences(MODE_PRIVATE);
        String text = state.getString("text", null);
        if (text != null) {
            addressEdit.setText(text, TextView.BufferType.EDITABLE);
            int selectionStart = state.getInt("selection-start", -1);
            int selectionEnd = state.getInt("selection-end", -1);
            if (selectionStart != -1 && selectionEnd != -1) {
            	addressEdit.setSelection(selectionStart, selectionEnd);
            }
        }
    }
}
