/*
 * Shows the user's gifts as a pager with two tabs. Each tab is a MyGiftListFragment that receives
 * a page URL, the saved uid and its index. setContentView reads the uid before initView so that
 * addFragment can pass it on. initView builds the tabs and the adapter before attaching them to
 * the pager and the TitleIndicator, and the page callbacks keep the indicator in step with swipes.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.TabInfo;
import com.example.newniceclient.fragment.MyGiftListFragment;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.TitleIndicator;

import java.util.ArrayList;

/**
 * 我的礼物页面
 */
public class MyGiftActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	protected FragmentsAdapter adapter;
	private ViewPager viewPager;
	private TitleIndicator title;
	protected ArrayList<TabInfo> tabs;
	private int defaultTab = 0;
	/**
	 * Read once in setContentView and passed to both fragments as it is.
	 */
	private String uid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mygift);
		uid = Util.getUid(this);
		initView();
	}

	private void initView() {
		showTitleGoBack();
		setTitleCenter("我的礼品");
		setTabsAndAdapter();
		viewPager = (ViewPager) findViewById(R.id.vPager_mygift);
		viewPager.setPageMargin(getActivity().getResources()
				.getDimensionPixelSize(R.dimen.fragment_viewpager_margin));
		viewPager.setPageMarginDrawable(R.color.myblue);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		title = (TitleIndicator) findViewById(R.id.secondtitle_mygift);
		title.init(tabs, viewPager);

		try {
			// defaultTab is 0 and there are two tabs, so this check passes.
			if (defaultTab < 0 || defaultTab >= tabs.size()) {
				Log.v("default", String.valueOf(defaultTab));
				throw new IndexOutOfBoundsException();
			}
			title.setDefaultTab(defaultTab);
			viewPager.setCurrentItem(defaultTab);
		} catch (NullPointerException e) {
			throw e;
		}
	}

	private void setTabsAndAdapter() {
		tabs = new ArrayList<>();
		// Tab 0 is points exchange and tab 1 is the lucky draw; each index matches the tab's
		// position in tabs.
		addFragment("积分兑换", "http://user.shop.example/app/?mod=gift&ac=cash_info&",
				0);
		addFragment("幸运抽奖", "http://user.shop.example/app/?mod=gift&ac=lottery_info&",
				1);

		adapter = new FragmentsAdapter(this, getSupportFragmentManager(), tabs);
	}

	private void addFragment(String mTitleStr,String url, int index) {
		MyGiftListFragment mFragment = new MyGiftListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("url", url);
		mBundle.putString("uid", uid);
		mBundle.putInt("index", index);
		mFragment.setArguments(mBundle);
		TabInfo tab = new TabInfo(index, mTitleStr, mFragment);
		tabs.add(tab);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Same offset as on the main screen: each whole page counts as its width plus the margin,
		// and the pixels into the current page are added.
		title.onScroll((position) * (viewPager.getWidth() + viewPager.getPageMargin())
				+ positionOffsetPixels);

	}

	@Override
	public void onPageSelected(int position) {
		title.setCurrentTab(position);

	}

}
