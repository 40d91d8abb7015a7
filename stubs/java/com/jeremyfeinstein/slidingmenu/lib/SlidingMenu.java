// Stand-in for the SlidingMenu library's SlidingMenu: a menu (behind) view that opens beside the content (above) view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private final int mTouchSlop;
	private int mBehindWidth;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mTouchModeBehind = TOUCHMODE_FULLSCREEN;
	private boolean mSlidingEnabled = true;
	private boolean mMenuShowing;
	private boolean mCanDrag, mDragging;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mBehind);
		addView(mAbove);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT is the only side there is here. */
	public void setMode(int mode) {
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		requestLayout();
	}

	/** This and the scroll scale only shape the slide animation, which this stand-in does not have. */
	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		mTouchModeBehind = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	/** Touches that start on this view never drag the menu. */
	public void addIgnoredView(View view) {
		if (!mIgnoredViews.contains(view)) {
			mIgnoredViews.add(view);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Opens at once, with no slide; the SlidingMenu library's showMenu() animates the content
	 * sideways by default.
	 */
	public void showMenu() {
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}

	/**
	 * Closes at once as well, where the library's showContent() animates by default.
	 */
	public void showContent() {
		mMenuShowing = false;
		mBehind.setVisibility(View.GONE);
		requestLayout();
		invalidate();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Menu width: the set behind width, else the whole width less the behind offset. */
	private int menuWidth(int width) {
		return mBehindWidth > 0 ? mBehindWidth : width - mBehindOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		mBehind.layout(0, 0, menuWidth(width), b - t);
		int left = mMenuShowing ? menuWidth(width) : 0;
		mAbove.layout(left, 0, left + width, b - t);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadow != null) {
			int left = mAbove.getLeft();
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	private boolean isIgnored(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : mIgnoredViews) {
			if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/** Follows a gesture; true once it is a sideways drag that opens (closed) or closes (open) the menu. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			int mode = mMenuShowing ? mTouchModeBehind : mTouchModeAbove;
			mCanDrag = mSlidingEnabled && mode == TOUCHMODE_FULLSCREEN && !isIgnored(ev);
			// a touch on the content beside the open menu belongs to the menu: it closes it
			return mMenuShowing && mDownX >= mAbove.getLeft();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mCanDrag && !mDragging && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY) && (dx > 0) != mMenuShowing) {
				mDragging = true;
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// During a drag the content does not follow the finger here, unlike the library, which
			// moves it with each touch move; only the release decides whether the menu ends open
			// or closed.
			if (mDragging) {
				if (ev.getX() > mDownX) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && mDownX >= mAbove.getLeft()) {
				showContent();
			}
			mDragging = false;
		}
		return true;
	}
}
