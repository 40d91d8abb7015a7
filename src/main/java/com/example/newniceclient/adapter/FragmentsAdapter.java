/*
 * Feeds a pager the fragments held by a list of tabs, one page per TabInfo in list order.
 */
package com.example.newniceclient.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.newniceclient.bean.TabInfo;

/**
 * 标签页的Fragment适配器
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, so the page count follows the caller's list; getItem returns each tab's
	 * own fragment rather than creating a new one.
	 */
	private ArrayList<TabInfo> tabs;

	public FragmentsAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		return tabs.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}
}
