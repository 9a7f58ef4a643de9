/*
 * ListView with a pull-down refresh header: onTouchEvent tracks the drag and updateHeaderState
 * draws it. The header is measured once and hidden by a negative top padding equal to its height.
 * Pulling while the first item is visible shrinks that padding by a third of the finger travel.
 * The state field drives the flow (3 idle, 1 pulling under the threshold, 0 past it, 2
 * refreshing), and releasing in 0 moves to 2 and calls the OnRefreshListener.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callevia.edu.R;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

	private RotateAnimation flipUpAnimation;

	private RotateAnimation flipDownAnimation;

	private LayoutInflater inflater;

	private LinearLayout headerView;

	private TextView tipText;

	private ImageView arrowImage;

	private ProgressBar progressBar;

	private OnRefreshListener refreshListener;

	/**
	 * Set by onScroll. A pull only starts tracking while this is 0, that is, while the list shows
	 * its top.
	 */
	private int firstVisibleItem;

	/**
	 * Starts at 3. Touch handling ignores state 2, so only finishRefresh leaves it.
	 */
	private int state;

	/**
	 * False until setOnRefreshListener is called. While false, onTouchEvent passes every event
	 * straight to ListView.
	 */
	private boolean refreshEnabled;

	/**
	 * Set on entering state 0, so that falling back to state 1 plays the arrow's flip-down
	 * animation once.
	 */
	private boolean needFlipBack;

	/**
	 * True while a pull is being measured. touchStartY is the Y where tracking began, and every
	 * drag distance is measured from it.
	 */
	private boolean tracking;

	private int headerHeight;

	private int touchStartY;

	private int lastVisibleItem;

	public PullListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.panel_head, null);

		arrowImage = (ImageView) headerView
				.findViewById(R.id.panel_head_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.panel_head_progress);
		tipText = (TextView) headerView.findViewById(R.id.panel_head_tip);

		// A view inflated with a null root has no layout params here, so width-filling,
		// wrap-content params are used to measure it.
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The parent spec is unconstrained, so the measured height comes from the header's content
		// unless the params give a positive fixed height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);

		// 取得这些 dimension 后，就使 header 隐藏
		headerHeight = headerView.getMeasuredHeight();

		// 第一个参数为 left，第二个参数为 top，第三个参数为 right，第四个参数为 bottom
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		headerView.invalidate();

		// Added as a non-selectable header, so it sits above position 0 and scrolls with the list.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// The arrow turns from 0 to -180 degrees in 250 ms and back in 200 ms. fillAfter keeps it
		// at the end angle between animations.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(super.getContext(), R.anim.list_layout_controller);

		setLayoutAnimation(controller);

		// Starts idle with refresh off, so the header stays hidden and no pull is tracked until a
		// listener is set.
		state = 3;
		refreshEnabled = false;
	}

	public final void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
		refreshEnabled = true;
	}

	/**
	 * States 2 and 3 also set the header padding, while states 0 and 1 leave the padding to
	 * onTouchEvent.
	 */
	private void updateHeaderState() {
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipText.setText("松开刷新");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (needFlipBack) {
				needFlipBack = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipText.setText("下拉刷新");
			} else
				tipText.setText("下拉刷新");
			break;
		case 2:
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipText.setText("正在刷新 ...");
			break;
		case 3:
			int topPadding = -1 * headerHeight;
			headerView.setPadding(0, topPadding, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.down_start);
			tipText.setText("下拉刷新已经加载完毕... ");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (refreshEnabled == false) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only with the list at its top. If not, ACTION_MOVE can still start
			// it once the list reaches the top mid-gesture.
			if (firstVisibleItem == 0 && !tracking) {
				tracking = true;
				touchStartY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release under the threshold collapses the header and a release past it starts the
			// refresh. The state-1 check runs first, so one release makes at most one transition.
			if (state != 2 && state != 4) {
				if (state == 1) {
					state = 3;
					updateHeaderState();
				}
				if (state == 0) {
					state = 2;
					updateHeaderState();
					if (refreshListener != null)
						refreshListener.onRefresh();
				}
			}
			tracking = false;
			needFlipBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int currentY = (int) event.getY();

			if (!tracking && firstVisibleItem == 0) {
				tracking = true;
				touchStartY = currentY;
			}

			// Dragging does nothing in state 2 or 4, so the header cannot move during a refresh.
			if (state != 2 && tracking && state != 4) {
				if (state == 0) {
					// Keeps the list pinned to its first row while the header is pulled. In state
					// 0, moving back under the threshold returns to state 1, and moving back to or
					// above the start drops to state 3.
					setSelection(0);
					if ((currentY - touchStartY) / 3 < headerHeight
							&& currentY - touchStartY > 0) {
						state = 1;
						updateHeaderState();
					} else if (currentY - touchStartY <= 0) {
						state = 3;
						updateHeaderState();
					}
				}

				if (state == 1) {

					setSelection(0);
					// With headerHeight 60, a 180 px drag gives 180 / 3 = 60 and passes the
					// threshold, while 150 px gives 50 and stays in state 1.
					if ((currentY - touchStartY) / 3 >= headerHeight) {
						state = 0;
						needFlipBack = true;
						updateHeaderState();
					} else if (currentY - touchStartY <= 0) {
						state = 3;
						updateHeaderState();
					}
				}
				// From idle, any downward move from the start point begins a pull.
				if (state == 3) {
					if (currentY - touchStartY > 0) {
						state = 1;
						updateHeaderState();
					}
				}
				// With headerHeight 60 and a 90 px drag the padding is -60 + 30 = -30, so 30 px of
				// header shows.
				if (state == 1) {
					int padding = -1 * headerHeight
							+ (currentY - touchStartY) / 3;
					headerView.setPadding(0, padding, 0, 0);
				}
				// Past the threshold the padding turns positive and pushes the header down. A 240
				// px drag with headerHeight 60 gives 80 - 60 = 20.
				if (state == 0) {
					int padding = (currentY - touchStartY) / 3 - headerHeight;
					headerView.setPadding(0, padding, 0, 0);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// With the first item at 0 and 5 items visible, this is 0 + 5 - 1 - 1 = 3.
		lastVisibleItem = (firstVisibleItem + visibleItemCount - 1) - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The list handlers call this after each message. State 3 hides the header and lets drags
	 * start again.
	 */
	public final void finishRefresh() {
		state = 3;
		updateHeaderState();
	}
}
