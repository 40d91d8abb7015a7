/*
 * Shows the user's collected goods as three swipeable tabs, each a GoodsCollectListFragment given
 * a type code ("0", "1" or "2") and the stored uid. setContentView reads uid first, so addFragment
 * can put it into each fragment's arguments. initView then builds the tabs and FragmentsAdapter,
 * binds them to the ViewPager and links the TitleIndicator. The page-change callbacks keep the
 * indicator in step with swiping.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.TabInfo;
import com.example.newniceclient.bean.TitleBean;
import com.example.newniceclient.fragment.GoodsCollectListFragment;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.TitleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GoodsCollectActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private TitleIndicator title;
	private String uid;
	protected ArrayList<TabInfo> tabs;
    protected FragmentsAdapter adapter;
    private int defaultTab = 0;
    List<TitleBean> mTitleList;

	@Override
	public void setContentView(){
		setContentView(R.layout.activity_goodscollect);
		uid = Util.getUserIndfo(getActivity(), "uid");
		initView();
	}
	
	private void initView(){
		showTitleGoBack();
		setTitleCenter("收藏列表");
		setTabsAndAdapter();
		viewPager = (ViewPager) findViewById(R.id.vPager_goodscollect);
		viewPager.setPageMargin(getActivity().getResources().getDimensionPixelSize(R.dimen.fragment_viewpager_margin));
        viewPager.setPageMarginDrawable(R.color.myblue);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		title = (TitleIndicator) findViewById(R.id.secondtitle_goodscollect);
		title.init(tabs, viewPager);
        try {
            // defaultTab must index an existing tab; out of range it is logged and an
            // IndexOutOfBoundsException is thrown. setDefaultTab only has effect if called before
            // setContentView runs initView.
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
        tabs = new ArrayList<TabInfo>();
        addFragment("全部", "0", 0);
        addFragment("开抢提醒", "1", 1);
        addFragment("抢购中", "2", 2);
        adapter = new FragmentsAdapter(this, getSupportFragmentManager(), tabs);
    }
	
	 /**
	  * index is stored in the TabInfo as passed; the three calls use 0 to 2 in the same order the
	  * tabs are added.
	  */
	 private void addFragment(String mTitleStr, String type, int index) {
	        GoodsCollectListFragment mFragment = new GoodsCollectListFragment();
	        Bundle mBundle = new Bundle();
	        mBundle.putString("type", type);
	        mBundle.putString("uid", uid);
	        mFragment.setArguments(mBundle);
	        tabs.add(new TabInfo(index, mTitleStr, mFragment));
	    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Turns page position plus pixel offset into one scroll distance. With width 1080, margin
		// 20, position 1 and offset 300 the indicator gets (1080 + 20) * 1 + 300 = 1400.
		title.onScroll((viewPager.getWidth() + viewPager.getPageMargin())
                * position + positionOffsetPixels);
		
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting a page moves the indicator's current tab to the same index.
		title.setCurrentTab(position);
	}
	
	public void setDefaultTab(int index) {
        defaultTab = index;
    }
	
}
