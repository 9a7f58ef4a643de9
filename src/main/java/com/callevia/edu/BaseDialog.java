/*
 * Base for full-screen sliding dialogs. onCreate inflates a shared frame that has a title bar and
 * two image buttons, and puts the subclass's createContentView result below it. It then plays an
 * entry animation and lets the user drag the panel right to close the dialog. setTitle and
 * hideRightButton use views that onCreate finds, so subclasses call them only after
 * super.onCreate. The dialog clears MyRelativeLayout's static intercept flag on creation and
 * restores it, with the touch flag cleared, on dismiss.
 */
package com.callevia.edu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevia.edu.util.AppConfig;
import com.callevia.edu.widget.MyRelativeLayout;

public abstract class BaseDialog extends Dialog implements View.OnTouchListener{
	/**
	 * Public so the helper tasks and handlers of subclasses can use it, as CodeRequestTask does
	 * with owner.context.
	 */
	public Context context=null;	
	private View contentView=null;	
	/**
	 * Holds the subclass content; subclasses search it for their own views, as PhoneLoginDialog
	 * does.
	 */
	protected LinearLayout container=null;	
	protected LayoutInflater inflater=null;
	
	private LinearLayout.LayoutParams containerParams=null;
	private ImageView leftButton=null,rightButton=null;
	private MyRelativeLayout slidePanel;
	/**
	 * Field initializers run before the constructor body clears the flag, so this keeps the value
	 * from before the dialog opened for dismiss to restore.
	 */
	private boolean savedFlag=MyRelativeLayout.interceptLocked;
	
	protected abstract View createContentView();
	/**
	 * The dialog's action, run by the right title button.
	 */
	protected void setupViews(){}
	protected void onLeftButtonClick(){
		close();
	}
	protected void onRightButtonClick(){
		setupViews();
	}
	public BaseDialog(Context context) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.context=context;
		if(MyRelativeLayout.interceptLocked){
			MyRelativeLayout.interceptLocked=false;
		}
	}
	/**
	 * The title view belongs to the base layout, so this works only after onCreate has called
	 * setContentView.
	 */
	protected final void setTitle(String title){
		((TextView)this.findViewById(R.id.iah_title_text)).setText(title);
	}
	
	/**
	 * rightButton stays null until onCreate assigns it.
	 */
	protected final void hideRightButton(){
		rightButton.setVisibility(View.GONE);
	}
	
	protected void close(){
		this.dismiss();
	}
	@Override
	public void dismiss() {
		// Placed in dismiss so the static flags are reset on every closing path, including the
		// swipe-out path and cancel, which ends in dismiss.
		MyRelativeLayout.touchLocked=false;
		MyRelativeLayout.interceptLocked=savedFlag;
		super.dismiss();
	}

	/**
	 * Left edge of the panel at the last finger release.
	 */
	private int leftPos;
	private int halfWidth;
	public static final int animation_duration=200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.base_dialog);
		inflater = LayoutInflater.from(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int topbar_height_60=60;
		// For example, a 1280 px tall screen gives a 1220 px content area below the 60 px bar.
		int container_height=dm.heightPixels-topbar_height_60;
		containerParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, container_height);
		
		leftButton=(ImageView)this.findViewById(R.id.iah_left_button);
		rightButton=(ImageView)this.findViewById(R.id.iah_right_button);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		
		container=(LinearLayout)this.findViewById(R.id.base_dialog_container);

		// Called after inflater is set, so subclasses can inflate with it; a null result leaves
		// the container empty.
		contentView=this.createContentView();
		if(contentView!=null){
			container.addView(contentView, containerParams);
		}
		
		slidePanel=(MyRelativeLayout) findViewById(R.id.iah_root_panel);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
		slidePanel.startAnimation(animation);
		slidePanel.setOnTouchListener(this);
		// Releasing with the panel's left edge at or past half the screen width closes the dialog.
		halfWidth=AppConfig.screenWidth/2;
		
		// the swipe gesture hint is shown only the first time
		SharedPreferences prefs = context.getSharedPreferences("e_hour", Context.MODE_PRIVATE);
		boolean showGesture=false;
		// A missing key reads as true, so the hint shows on the first run; false is committed
		// before the hint is shown.
		if(prefs.getBoolean("gesture_1",true)){
			prefs.edit().putBoolean("gesture_1",false).commit();
			showGesture=true;
		}
		
		if(showGesture){
			ViewStub viewStub = (ViewStub)findViewById(R.id.swipe_gesture);
			// Inflating the stub swaps it for the hint view, which then gets its own touch
			// listener.
			viewStub.inflate().setOnTouchListener(new HideOnTouchListener(this));
		}
	}

	private int touchStartX;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every action keeps this view receiving the MOVE and UP events of the
		// gesture.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchStartX=(int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) event.getRawX(); 
			int diff=currentX-touchStartX;
			// Each move shifts the panel by the distance since the previous event, not since
			// ACTION_DOWN.
			int left=slidePanel.getLeft()+diff;
			int right=slidePanel.getRight()+diff;
			// The panel never moves past the left screen edge, and it keeps its width.
			if (left < 0) {  
				right = slidePanel.getWidth();
				left = 0;
			}
			slidePanel.layout(left, slidePanel.getTop(), right, slidePanel.getBottom());
			// Resetting the start point makes the next move event incremental.
			touchStartX = (int) event.getRawX(); 
			break;
		case MotionEvent.ACTION_UP:
			leftPos=slidePanel.getLeft();
			if(leftPos>=halfWidth){
				// Slides the panel right by one full panel width from where it was released.
				TranslateAnimation dialogOutAnim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.0f);
				// Duration is 200 ms per 128 px of half the screen width. For example, a 720 px
				// screen gives 200*360/128 = 562 ms.
				dialogOutAnim.setDuration(animation_duration*halfWidth/128);
				slidePanel.clearAnimation();
				slidePanel.startAnimation(dialogOutAnim);
				// The dismiss runs after the same delay as the slide-out animation, so the panel
				// leaves the screen before the dialog closes.
				slidePanel.postDelayed(new DismissRunnable(this), animation_duration*halfWidth/128);
			}else{
				// A release short of halfWidth snaps the panel back to the left edge.
				slidePanel.layout(0, slidePanel.getTop(), slidePanel.getWidth(), slidePanel.getBottom());
			}
			MyRelativeLayout.touchLocked=false;
			break;
		}
		return true;
	}

	/**
	 * Created with the instance, so it already exists when onCreate attaches it to both title
	 * buttons.
	 */
	private View.OnClickListener clickListener=new ButtonClickListener(this);
}
