/*
 * Pages through a list of fragments supplied by the caller, one per position, with the count taken
 * from the list size.
 */
package com.example.newniceclient.adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 引导页的Fragment适配器
 */
public class GuideAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference; the context passed to the constructor is not kept.
	 */
	private List<Fragment> mList;

	public GuideAdapter(Context context, List<Fragment> mList, FragmentManager fm) {
		super(fm);
		this.mList = mList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
