/*
 * Tab bar above a ViewPager. init builds one equal-width text tab per TabInfo, and a tap moves the
 * pager to that tab. onScroll turns the pager's scroll into a fractional page position, which
 * dispatchDraw uses to place a tab-wide underline. init must run before any tap or onScroll, since
 * both use the pager it stores.
 */
package com.example.newniceclient.view;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.newniceclient.bean.TabInfo;
import com.ralvirio.android.R;

/**
 * ViewPager上方的标签栏，当前标签变色，下划线随页面滑动
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {

	private static final int COLOR_NORMAL = 0xFF666666;

	private ViewPager mPager;
	private int mTabCount;
	private float mPosition;
	private int mLineHeight;
	private Paint mPaint = new Paint();

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 2 dp underline; tab padding above and below is five times that, 10 dp.
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
		mPaint.setColor(getResources().getColor(R.color.title_bacground));
	}

	public void init(List<TabInfo> tabs, ViewPager pager) {
		mPager = pager;
		mTabCount = tabs.size();
		removeAllViews();
		int padding = mLineHeight * 5;
		for (int i = 0; i < mTabCount; i++) {
			TextView mTab = new TextView(getContext());
			mTab.setText(tabs.get(i).getName());
			mTab.setTextSize(15);
			mTab.setTextColor(COLOR_NORMAL);
			mTab.setGravity(Gravity.CENTER);
			mTab.setPadding(0, padding, 0, padding);
			mTab.setTag(i);
			mTab.setOnClickListener(this);
			addView(mTab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		mPager.setCurrentItem((Integer) v.getTag());
	}

	public void setDefaultTab(int index) {
		// Places the underline on the tab directly, without waiting for a scroll.
		setCurrentTab(index);
		mPosition = index;
		invalidate();
	}

	public void setCurrentTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView mTab = (TextView) getChildAt(i);
			mTab.setTextColor(i == index ? getResources().getColor(R.color.title_bacground) : COLOR_NORMAL);
		}
	}

	/**
	 * @param scrollX 页面滑过的总像素：页码 × (页宽 + 页间距) + 页内偏移
	 */
	public void onScroll(int scrollX) {
		int pageWidth = mPager.getWidth() + mPager.getPageMargin();
		if (pageWidth > 0) {
			// 1500 px scrolled with 1000 px pages and no margin gives position 1.5, halfway
			// between the second and third tab.
			mPosition = (float) scrollX / pageWidth;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the line sits over the tabs. With three tabs in 900 px,
		// position 1.5 draws it from 450 to 750 px.
		super.dispatchDraw(canvas);
		if (mTabCount > 0) {
			float tabWidth = (float) getWidth() / mTabCount;
			float left = mPosition * tabWidth;
			canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mPaint);
		}
	}
}
