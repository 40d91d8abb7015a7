/*
 * Points mall screen that hosts three fragments (points exchange, lucky draw and auction) in a
 * ViewPager, with a TitleIndicator tab strip kept in step by the page-change callbacks. initView
 * builds the tab list and adapter before attaching them to the pager and the indicator, then
 * selects defaultTab. The gift icon in the title opens the user's gifts or the login screen
 * depending on uid, which onResume reloads so that a login made elsewhere takes effect.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.TabInfo;
import com.example.newniceclient.fragment.FranticAuctionFragment;
import com.example.newniceclient.fragment.LuckDrawFragment;
import com.example.newniceclient.fragment.PointsMallFragment;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.TitleIndicator;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PointsMallActivity.java
 * @Description:积分商城
 */
public class PointsMallActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	private TitleIndicator title;
	private ViewPager viewPager;
	protected FragmentsAdapter adapter;
	protected ArrayList<TabInfo> tabs;
	// 默认的tab位置
	private int defaultTab = 0;
	private String uid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pointsmall);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The uid is reloaded so the gift icon's listener sees a login finished on another screen.
		uid = Util.getUid(PointsMallActivity.this);
	}

	/**
	 * @Description:初始化界面
	 */
	private void initView() {
		showTitleGoBack();
		setTitleCenter("积分商城");
		uid = Util.getUid(PointsMallActivity.this);
		setTitleRightIcon(R.drawable.gift, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uid.isEmpty()) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack", true);
					ActivityUtil.next(PointsMallActivity.this, LoginActivity.class, mBundle);
				} else if (!uid.isEmpty()){
					ActivityUtil.next(PointsMallActivity.this, MyGiftActivity.class);
				}
			}
		});

		// The tabs and adapter must exist before setAdapter and title.init, which both read them.
		setTabsAndAdapter();
		viewPager = (ViewPager) findViewById(R.id.vPager_pointsmall);
		viewPager.setPageMargin(getActivity().getResources().getDimensionPixelSize(R.dimen.fragment_viewpager_margin));
		viewPager.setPageMarginDrawable(R.color.myblue);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		title = (TitleIndicator) findViewById(R.id.secondtitle_pointsmall);
		title.init(tabs, viewPager);
		try {
			// A defaultTab outside 0 to 2 throws IndexOutOfBoundsException and stops setup;
			// setDefaultTab affects only a later run of initView, because defaultTab is read
			// nowhere else.
			if (this.defaultTab < 0 || this.defaultTab >= tabs.size()) {
				Log.v("default", defaultTab + "");
				throw new IndexOutOfBoundsException();
			} else {
				title.setDefaultTab(defaultTab);
				viewPager.setCurrentItem(defaultTab);
			}
		} catch (NullPointerException e) {
			throw e;
		}

	}

	/**
	 * @param defaultTab
	 *            设置启动时的tab，0的意思就是第1个tab，依次类推
	 */
	public void setDefaultTab(int defaultTab) {
		this.defaultTab = defaultTab;
	}

	private void setTabsAndAdapter() {
		tabs = new ArrayList<TabInfo>();
		PointsMallFragment mFragment0 = new PointsMallFragment();
		tabs.add(new TabInfo(0, "积分兑换", mFragment0));
		LuckDrawFragment mFragment1 = new LuckDrawFragment();
		tabs.add(new TabInfo(1, "幸运抽奖", mFragment1));
		FranticAuctionFragment mFragment2 = new FranticAuctionFragment();
		tabs.add(new TabInfo(2, "疯狂竞拍", mFragment2));
		// The tab ids 0, 1 and 2 match the list positions the pager and indicator use.
		adapter = new FragmentsAdapter(this, getSupportFragmentManager(), tabs);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator gets the absolute scroll offset, for example width 1080, margin 16,
		// position 1 and offset 200 give 1096 + 200 = 1296.
		title.onScroll((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting a page, by swipe or by setCurrentItem, moves the indicator's highlight to that
		// tab.
		title.setCurrentTab(position);
	}
}
