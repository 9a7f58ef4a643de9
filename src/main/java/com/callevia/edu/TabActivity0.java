/*
 * Runs the map tab on the Baidu map API. It sets up the application-wide BMapManager, a
 * my-location overlay and a pull-to-refresh worker list. onResume and onPause start and stop
 * location tracking. The title click methods open popups and a hint panel. refurbish recentres the
 * map on the static latitude and longitude, drops the previous worker overlay and list, then
 * either shows a closed-hours dialog or starts a background fetch. itemList, workerOverlay and
 * firstLoad are shared between these methods.
 */
package com.callevia.edu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.callevia.edu.net.WorkerMapOverlay;
import com.callevia.edu.net.WorkerSortAdapter;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.ThreadPoolManager;
import com.callevia.edu.widget.ChoicePopupWindow;
import com.callevia.edu.widget.PullListView;

import java.util.ArrayList;
import java.util.Calendar;

public class TabActivity0 extends MapActivity {

	//百度地图API LocationListener
	private LocationListener locationListener = null;
	/**
	 * When this overlay is set, refurbish removes it from the map and clears itemList before
	 * loading again.
	 */
	WorkerMapOverlay workerOverlay = null;
	
	//百度地图api MyLocationOverlay 位置叠加
	private MyLocationOverlay myLocationOverlay = null;
	
	PullListView pullListView = null;
	
	/**
	 * Cleared by the first title_hint call, or by refurbish outside service hours, and never set
	 * back. title_hint only offers the APK download while it is true.
	 */
	boolean firstLoad = true;
	
	ProgressBar progressBar = null;

	private View.OnLongClickListener longClickListener = new TabLongClickListener(this);
	/**
	 * These are static, so all instances share one position. refurbish converts them to
	 * microdegrees for GeoPoint. Until they are written they are 0.
	 */
	static double latitude = 0;
	static double longitude = 0;
	
	/**
	 * An empty list makes activity_title do nothing. A null or non-empty list lets the title popup
	 * open.
	 */
	ArrayList itemList = new ArrayList();
	WorkerSortAdapter workerAdapter = null;
    /**
     * 设置按钮点击事件
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.tab0_baidu_layout);
        
    	//获取ProgressBar对象  
        progressBar = (ProgressBar)findViewById( R.id.progress_bar );
        
        _Application.addActivity(this);
        _Application app = (_Application) getApplication();
        // The manager lives on the application object, so it is created and initialised once and
        // reused when this activity is created again. start is still called on every creation.
        if (app.mapManager == null) {  
        	app.mapManager = new BMapManager(getApplication());

	        /**
	         * 如果BMapManager没有初始化则初始化BMapManager
	         */  
	        app.mapManager.init(app.apiKey, new MapListener());
        }  
        
        /**
         * 调用BMapManager的start()方法做一些开启服务之前的工作
         */  
        app.mapManager.start();
    	// The timing is measured only so it can be logged under the MapViewDemo tag.
    	long start = System.nanoTime();
    	super.initMapActivity(app.mapManager);
    	long end = System.nanoTime();
    	
    	Log.d("MapViewDemo", "the init time is  " + (end - start));
    	
        // mapView is declared further down as a package-visible field and is assigned here before
        // the overlays are attached.
        mapView = (MapView) findViewById(R.id.bmapsView);
        //缩放时重绘图
        mapView.setDrawOverlayWhenZooming(true);
        
        /**
         * 添加百度地图位置变化监听器
         */  
        locationListener = new LocationUpdateListener(this);  
        /**
         * 自定义位置层
         */  
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        //添加定位层, 注意该定位层是mapView的的一个属性
        mapView.getOverlays().add(myLocationOverlay);
        
        TextView titleText = (TextView) findViewById(R.id.title_text_view);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
        // The bounds are derived from 80% of the arrow's minimum size plus fixed offsets. For
        // example, a 20×20 drawable gets the bounds (-11, 5, 1, 19).
        drawable.setBounds(-11, 5, (drawable.getMinimumWidth() * 8 / 10) -15, (drawable.getMinimumHeight() * 8 / 10) + 3);
        titleText.setCompoundDrawables(null, null, drawable, null);
        
        pullListView = (PullListView) findViewById(R.id.pull_list_view);//拉动listview
        pullListView.setOnItemClickListener(new WorkerItemClickListener(this));//设置点击事件
        pullListView.setOnRefreshListener(new RefreshListener(this));//拉动刷新操作
        
        findViewById(R.id.tab_root).setOnLongClickListener(longClickListener);
    }
	
	
    MapView mapView = null;
	
	@Override
	protected void onPause() {
		// Location updates and the overlay are switched off before the shared manager stops.
		// onResume requests them again and restarts it, so position is tracked only while the tab
		// is visible.
		_Application app = (_Application) getApplication();
		/**
		 * 暂停定位服务
		 */  
		app.mapManager.getLocationManager().removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();
		
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		_Application app = (_Application) getApplication();
		/**
		 * 请求位置更新
		 */  
		app.mapManager.getLocationManager().requestLocationUpdates(locationListener);
		myLocationOverlay.enableMyLocation();
		
		app.mapManager.start();
		
		super.onResume();
	}
	
	/**
	 * Receives the title TextView as v and opens a focusable popup under the header. Its close and
	 * open buttons get the flipper, the title, the arrow and the popup itself.
	 */
	public void activity_title(View v) {
		if (itemList == null || itemList.size() != 0) {
			final TextView textView = (TextView) v;
			View tipSelectionView = View.inflate(this, R.layout.title_tip_selection_layout, null);
			// 初始化标题提示选择弹出框
			final ImageView arrow = (ImageView) findViewById(R.id.title_text_end_image);
			final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.hint_flipper);
			//创建一个PopuWidow对象 
			final PopupWindow popupWindow = new PopupWindow(tipSelectionView, ViewGroup.LayoutParams.WRAP_CONTENT,  
			                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
			TextView closeButton = (TextView) tipSelectionView.findViewById(R.id.map_tip_close_button);
			closeButton.setOnClickListener(new ResetFlipperClickListener(this, flipper, textView, arrow, popupWindow));
			TextView openButton = (TextView) tipSelectionView.findViewById(R.id.map_tip_open_button);
			openButton.setOnClickListener(new ShowFlipperClickListener(this, flipper, textView, arrow, popupWindow));
			// Which button takes focus depends on the title's current text, so it follows whatever
			// the button listeners last set.
			if (getString(R.string.open_hint_title).equals(textView.getText())) {
				closeButton.setFocusable(true);
				closeButton.setFocusableInTouchMode(true);
				closeButton.requestFocus();
			} else {
				openButton.setFocusable(true);
				openButton.setFocusableInTouchMode(true);
				openButton.requestFocus();
				
			}
			// PopupWindow needs a background drawable before outside touches and Back can dismiss
			// it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());  
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();// 支持点击外围消失
			// With screenWidth 720 the x offset is 260. The -14 lifts the popup 14 px into the
			// header.
			int xoff = AppConfig.screenWidth / 2 - 100;
			popupWindow.showAsDropDown(findViewById(R.id.main_header), xoff, -14);// 在标题栏下方显示
		}
	}
	
	public void filter_list(View v) {
		View choiceFilterView = View.inflate(this, R.layout.title_choice_filter_layout, null);
		// The filter view is handed to ChoicePopupWindow anchored at the header, together with an
		// OptionSelectObserver bound to this activity.
		new ChoicePopupWindow(choiceFilterView, findViewById(R.id.main_header), new OptionSelectObserver(this));
	}
	
    /**
     * Recentres the map, drops the previous workers, then loads again only inside service hours.
     */
    public void refurbish(View v) {
        MapController mapController = mapView.getController();
        int screenWidth = AppConfig.screenWidth;
        // Zoom level is 12 below a screen width of 720 and 13 from 720 up.
        mapController.setZoom(screenWidth < 720 ? 12 : 13);// 设置地图zoom级别
		// GeoPoint takes microdegrees, so a latitude of 31.5 becomes 31500000. The int cast
		// truncates any fraction.
		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		mapController.animateTo(geoPoint);
		// On a first call no overlay exists, so itemList is left as it is.
		if (workerOverlay != null) {
			mapView.getOverlays().remove(workerOverlay);
			itemList.clear();
		}
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours 8 to 20 count as in service, and hours 7 and 21 fall outside.
		boolean inServiceHours = (currentHour < 21 && currentHour > 7);
		if (!inServiceHours) {
			// Outside hours the APK download offer is turned off and the dialog goes through the
			// parent TabActivityMenu's fragment manager. The cast requires this activity to be
			// hosted there.
			firstLoad = false;
			LoginDialogFragment newInstance = LoginDialogFragment.newInstance(R.string.open_hint);
			FragmentManager fm = ((TabActivityMenu) this.getParent()).getSupportFragmentManager();
			newInstance.show(fm, "dialog");
			progressBar.setVisibility( View.GONE ); 
		} else {
			progressBar.setVisibility( View.VISIBLE );  
			// On this path the progress bar stays visible after the method returns, because it is
			// never hidden here.
			ThreadPoolManager.execute(new FetchWorkerListTask(this));
		}
    }
	
    /**
     * Shows the hint panel and reconfigures its one button on every call. firstLoad is cleared at
     * the end whichever branch ran, so later calls never reach the download branch.
     */
    public void title_hint(View v) {
    	RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_hint_layout);
    	layout.setVisibility(View.VISIBLE);
    	Button button = (Button) findViewById(R.id.invite_button);
		// Branches are checked in order: an update URL on the first call offers the download, then
		// non-debug shows the invite. In debug mode the panel hides for a null or non-empty list,
		// otherwise it offers the worker finder.
		if (!TextUtils.isEmpty(AppConfig.apkUrl) && firstLoad) {
			button.setText(R.string.update_to_register);
			button.setOnClickListener(new DownloadApkClickListener(this, layout));
		} else if (!AppConfig.debugEnabled) {
    		button.setText(R.string.app_invite_text);
			button.setOnClickListener(clickListener);
		} else if (itemList == null || itemList.size() != 0) {
			layout.setVisibility(View.GONE);
		} else {
    		button.setText(R.string.tool_to_find_worker);
			button.setOnClickListener(clickListener);
		}
    	firstLoad = false;
    }
    
    /**
     * Only hides the panel. firstLoad and the button's listener stay as title_hint left them.
     */
    public void title_hint_close(View v) {
    	RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_hint_layout);
    	layout.setVisibility(View.GONE);
    }
}
