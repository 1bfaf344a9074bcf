/*
 * Wraps one scrollable child in a vertical column whose position is set by a single value, the
 * header's top margin. onInterceptTouchEvent takes over a drag only when the child is already at
 * its top or bottom edge. onTouchEvent then moves the margin and switches the header or footer
 * between its pull and release states. Lifting the finger either starts a refresh and calls the
 * matching listener, or snaps the column back. The owner ends a refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete, and no new drag is taken while either part
 * is refreshing.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

/**
 * 下拉刷新、上拉加载更多的容器。布局中只放一个 ListView/GridView/ScrollView 子控件，
 * 头部(refresh_header)加在它上面，尾部(refresh_footer)加在它下面，平时都藏在可见区域外，
 * 拖动时改变头部的 topMargin 把它们拉出来。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateLeftView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Direction of the current drag. It is fixed when isRefreshViewScroll takes the drag over, and
	 * every later move and the release read it.
	 */
	private int mPullState;
	/**
	 * Last raw Y in screen coordinates, updated on down, on takeover and on every move, so each
	 * move applies only the new distance.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	/** 是否可以上拉加载更多 */
	private boolean pullUpable = true;
	/** SharedPreferences "warmHome" 中保存最后刷新时间的 key */
	private String lastUpdatedKey;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateLeftView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at_left);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		// The footer arrow starts turned round because its pull state is drawn at 180 degrees and
		// its release state at 0, the opposite of the header.
		mFooterImageView.setRotation(180);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child from XML is taken as the content. Anything that is not an AdapterView is
		// cast to ScrollView, and the cast fails for any other type.
		View content = getChildAt(0);
		if (content instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) content;
		} else {
			mScrollView = (ScrollView) content;
		}
		// Measuring with 0 specs, which mean UNSPECIFIED, gives each part its natural height
		// before any layout pass.
		mHeaderView.measure(0, 0);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A negative margin equal to the header's height places it just above the visible top
		// edge.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
		// 尾部在内容之后已无剩余高度，用固定高度才能在上拉时露出来
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				// Resetting here makes the first move handled by onTouchEvent start from the
				// takeover point, so the slop distance is not added to the margin.
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 内容已滚到顶(下拉)或到底(上拉)时由本控件接管拖动
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// A refresh in progress blocks any new pull until its complete method resets the state.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (deltaY > 0) {
			if (mAdapterView != null) {
				View child = mAdapterView.getChildAt(0);
				// No first child means an empty list, which counts as being at the top. The top
				// test compares against the top padding, so a list with padding still qualifies.
				if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		} else if (pullUpable) {
			if (mAdapterView != null) {
				View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				// At the bottom means the last child's bottom edge lies inside the list and that
				// child is the final adapter item. An empty list has no last child, so it never
				// pulls up.
				if (last != null && last.getBottom() <= mAdapterView.getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			} else if (mScrollView.getChildAt(0).getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		// 只收到 onInterceptTouchEvent 接管后的事件
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: a header 60 px high sits hidden at -60. A 120 px downward drag adds 60,
			// which gives 0 and flips the header to release.
			int topMargin = moveHeaderTopMargin(y - mLastMotionY);
			mLastMotionY = y;
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
					mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
					mHeaderImageView.setRotation(180);
					mHeaderState = RELEASE_TO_REFRESH;
				} else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
					mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
					mHeaderImageView.setRotation(0);
					mHeaderState = PULL_TO_REFRESH;
				}
			} else {
				// Pull-up is ready once the column has risen by header plus footer height. With a
				// 60 px header and a 50 px footer, topMargin must reach -110, so a 100 px upward
				// drag from the hidden position is enough.
				boolean release = -topMargin >= mHeaderViewHeight + mFooterViewHeight;
				if (release && mFooterState != RELEASE_TO_REFRESH) {
					mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
					mFooterImageView.setRotation(0);
					mFooterState = RELEASE_TO_REFRESH;
				} else if (!release && mFooterState != PULL_TO_REFRESH) {
					mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
					mFooterImageView.setRotation(180);
					mFooterState = PULL_TO_REFRESH;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else {
				if (mFooterState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 按手指移动距离的一半改变头部的 topMargin；下拉时不低于隐藏位置，上拉时不高于隐藏位置
	 */
	private int moveHeaderTopMargin(int deltaY) {
		// Integer division means a 1 px move changes nothing, and an odd move loses its last
		// pixel.
		int topMargin = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin + deltaY / 2;
		if (mPullState == PULL_DOWN_STATE) {
			topMargin = Math.max(topMargin, -mHeaderViewHeight);
		} else {
			topMargin = Math.min(topMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(topMargin);
		return topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header fully in view while the listener's work runs.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// A header listener must be set before the user can finish a pull, since it is called
		// without a null check.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the column up by header plus footer height so the footer stays visible below the
		// content.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 下拉刷新完成：收起头部，并显示保存的最后刷新时间
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
		// The key is remembered by setLastUpdated, so the time line is reloaded here only after
		// that has been called once.
		if (lastUpdatedKey != null) {
			setLastUpdated(lastUpdatedKey);
		}
	}

	/**
	 * 上拉加载完成：收起尾部
	 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(180);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * 显示最后刷新时间
	 * @param key SharedPreferences "warmHome" 中保存该时间的 key
	 */
	public void setLastUpdated(String key) {
		lastUpdatedKey = key;
		// This view only reads the time; storing it under the key is the caller's job. A missing
		// key shows an empty string.
		mHeaderUpdateTextView.setText(getContext().getSharedPreferences("warmHome", Context.MODE_PRIVATE)
				.getString(key, ""));
	}

	/**
	 * @param showTime false 隐藏最后刷新时间一行
	 */
	public void setShowTimeGone(boolean showTime) {
		int visibility = showTime ? View.VISIBLE : View.GONE;
		mHeaderUpdateLeftView.setVisibility(visibility);
		mHeaderUpdateTextView.setVisibility(visibility);
	}

	public void setPULLUPABLE(boolean pullUpable) {
		// Only pull-up is gated; pull-down refresh stays available whatever this flag is.
		this.pullUpable = pullUpable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
