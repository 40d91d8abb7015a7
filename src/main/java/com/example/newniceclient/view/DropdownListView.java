/*
 * A ListView with a pull-down refresh header and a load-more footer. While the first row is at the
 * top, a downward drag grows the header to half the drag distance. Releasing at or past
 * mRefreshHeight calls the header listener and keeps the header open until
 * onRefreshCompleteHeader. The footer calls its listener when tapped, and once each time it enters
 * view, checked after every layout and scroll.
 */
package com.example.newniceclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	public interface OnRefreshListenerFooter {
		void onRefresh();
	}

	private TextView mHeadText;
	private TextView mFooterText;
	private OnRefreshListenerHeader mHeadListener;
	private OnRefreshListenerFooter mFooterListener;
	private int mRefreshHeight;
	private int mNewHeadHeight;
	private float mStartY = -1;
	private boolean isPulling;
	private boolean isRefreshing;
	private boolean isFooterInView;

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 15 dp of padding; the refresh threshold is four times that, 60 dp, which is 120 px at
		// density 2.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		mRefreshHeight = padding * 4;
		// 头部：下拉时撑开的文字
		LinearLayout mHeadLayout = new LinearLayout(context);
		mHeadText = new TextView(context);
		mHeadText.setGravity(Gravity.CENTER);
		mHeadText.setText("下拉刷新");
		mHeadLayout.addView(mHeadText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		addHeaderView(mHeadLayout, null, false);
		// 底部：出现在屏幕中或被点击时加载更多
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, padding, 0, padding);
		mFooterText.setText("加载更多…");
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFooterListener != null) {
					mFooterListener.onRefresh();
				}
			}
		});
		addFooterView(mFooterText, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		mHeadListener = listener;
	}

	public void setOnRefreshListenerFooter(OnRefreshListenerFooter listener) {
		mFooterListener = listener;
	}

	/**
	 * 头部刷新结束，收起头部
	 */
	public void onRefreshCompleteHeader() {
		isRefreshing = false;
		setHeadHeight(0);
		mHeadText.setText("下拉刷新");
	}

	public void setFooterText(String text) {
		mFooterText.setText(text);
	}

	/**
	 * 隐藏底部
	 */
	public void hintFooterView() {
		removeFooterView(mFooterText);
	}

	public void setNewHeadHeight(int height) {
		mNewHeadHeight = height;
	}

	/**
	 * 在下拉头部之下加一个固定高度的头部（广告、详情等）
	 */
	public void addNewHeadView(View view) {
		// Reads mNewHeadHeight at call time, so setNewHeadHeight must come first; without it the
		// header is 0 px high.
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mNewHeadHeight));
		addHeaderView(view, null, false);
	}

	private void setHeadHeight(int height) {
		// 收起时留1像素：高为0的头部滑走后不会再被列表排回顶部
		mHeadText.getLayoutParams().height = Math.max(height, 1);
		mHeadText.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no header listener, or while a refresh runs, all touches go to normal list
		// scrolling.
		if (mHeadListener != null && !isRefreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// 列表在顶部时记下起点，往下拉撑开头部
				if (!isPulling && !(getFirstVisiblePosition() == 0 && getChildCount() > 0
						&& getChildAt(0).getTop() >= getPaddingTop())) {
					mStartY = -1;
					break;
				}
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
				if (ev.getY() > mStartY) {
					if (!isPulling) {
						// 下拉开始，列表本身的按下、滚动作废
						isPulling = true;
						// A cancel event clears the list's pressed row and scroll tracking so they
						// don't act on the same gesture.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					// Half the finger travel: a 300 px drag gives a 150 px header.
					int height = (int) (ev.getY() - mStartY) / 2;
					setHeadHeight(height);
					mHeadText.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
					return true;
				}
				if (isPulling) {
					isPulling = false;
					setHeadHeight(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isPulling) {
					// Only a real release past the threshold starts a refresh; a cancel always
					// collapses the header.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP
							&& mHeadText.getLayoutParams().height >= mRefreshHeight) {
						isRefreshing = true;
						setHeadHeight(mRefreshHeight);
						mHeadText.setText("正在刷新…");
						mHeadListener.onRefresh();
					} else {
						setHeadHeight(0);
					}
					isPulling = false;
					mStartY = -1;
					return true;
				}
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		checkFooter();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkFooter();
	}

	/**
	 * 有数据且底部刚进入屏幕时加载更多
	 */
	private void checkFooter() {
		// True only when the footer is attached, there is at least one row besides headers and
		// footers, and the footer is the last visible position.
		boolean inView = getFooterViewsCount() > 0
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1;
		// Fires only when the footer goes from hidden to shown, so repeated layouts with it in
		// view don't load twice. post runs the listener after the current layout or scroll call
		// returns.
		if (inView && !isFooterInView && mFooterListener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					mFooterListener.onRefresh();
				}
			});
		}
		isFooterInView = inView;
	}
}
