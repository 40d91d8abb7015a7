/*
 * Runs the guide screens: four ViewPager pages, three GuideFragmentOne instances told their page
 * number through "CurrentPage", plus one GuideFragmentfour, with a row of dot indicators. Opening
 * it switches the sign-in and push settings on. initRoundHot must run before initView because the
 * page listener uses the dot row and dot list it creates. Each page change moves the highlighted
 * dot, hides the row on the last page and sends a "fragment_guide_one" broadcast.
 */
package com.example.newniceclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.GuideAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.fragment.GuideFragmentOne;
import com.example.newniceclient.fragment.GuideFragmentfour;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.SharedPrefeUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {

	/**
	 * Dot index highlighted last; it starts at 0 to match dot 0 being drawn selected in
	 * initRoundHot.
	 */
	int lastPageIndex;
	private GuideAdapter mGuideAdapter;
	private ViewPager mViewPager;
	private LinearLayout mRoundHotLinear;
	private List<Fragment> mList = new ArrayList<Fragment>();
	private List<ImageView> mImgViewList, mRoundHotList;

	/**
	 * mRoundHotList is created here so it exists before initRoundHot fills it.
	 */
	public GuideActivity() {

		mRoundHotList = new ArrayList<ImageView>();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_guide);
		// 默认开启签到与推送设置
		SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
		mPrefeUtil.saveSettingForQianDao(getActivity(), true);
		mPrefeUtil.saveSettingForTuiSong(getActivity(), true);
		initRoundHot();
		initView();
	}

	/**
	 * 获取Fragment
	 */
	private GuideFragmentOne getGuideFragment(int position) {
		GuideFragmentOne mGuideFragmentOne = new GuideFragmentOne();
		Bundle bundle = new Bundle();
		// Pages 0 to 2 share one fragment class and tell themselves apart only by this argument.
		bundle.putInt("CurrentPage", position);
		mGuideFragmentOne.setArguments(bundle);
		return mGuideFragmentOne;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mViewPager = (ViewPager) getID(R.id.vPager_Guide);
		mList.add(getGuideFragment(0));
		mList.add(getGuideFragment(1));
		mList.add(getGuideFragment(2));
		mList.add(new GuideFragmentfour());
		mGuideAdapter = new GuideAdapter(getActivity(), mList,
				getSupportFragmentManager());
		mViewPager.setAdapter(mGuideAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				//我们一共存在四张图片，这个小圆点只显示前三张图片，除去第四张图片
				if (position == 3) {
					mRoundHotLinear.setVisibility(View.GONE);
				} else {
					mRoundHotLinear.setVisibility(View.VISIBLE);
				}
				chooseAdvertPage(position);
				// The broadcast carries no extras, so receivers learn only that the page changed.
				Intent mIntent = new Intent("fragment_guide_one");
				sendBroadcast(mIntent);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int satatus) {

			}
		});
	}

	/**
	 * 切换到第position页
	 */
	private void chooseAdvertPage(int position) {
		// position modulo the dot count, four here, so position 2 maps to dot 2. The new dot is
		// highlighted before the previous one is reset: going from page 0 to 1 selects dot 1 and
		// clears dot 0.
		int index = position % mRoundHotList.size();
		mRoundHotList.get(index).setBackgroundResource(
				R.drawable.guider_round_selected_bg);
		mRoundHotList.get(lastPageIndex % mRoundHotList.size())
				.setBackgroundResource(R.drawable.round_hot_selected_bg);
		lastPageIndex = index;

	}

	/**
	 * 初始化小圆点
	 */
	private void initRoundHot() {

		mRoundHotLinear = (LinearLayout) findViewById(R.id.guide_round_dot_linear);
		mImgViewList = new ArrayList<ImageView>();
		int size = ScreenUtil.dip2px(getActivity(), 6);
		int margin = ScreenUtil.dip2px(getActivity(), 6);
		// Builds four dots, each 6dp square with 6dp side margins, with dot 0 highlighted. Each
		// pass also makes a full-size image view kept in mImgViewList.
		for (int i = 0; i < 4; i++) {
			ImageView mImgView = new ImageView(getActivity());
			mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mImgView.setLayoutParams(lp);
			mImgViewList.add(mImgView);
			ImageView mRoundhotView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp_round_hot = new LinearLayout.LayoutParams(
					size, size);
			lp_round_hot.leftMargin = margin;
			lp_round_hot.rightMargin = margin;
			mRoundhotView.setLayoutParams(lp_round_hot);
			if (i == 0) {
				mRoundhotView
						.setBackgroundResource(R.drawable.guider_round_selected_bg);
			} else {
				mRoundhotView
						.setBackgroundResource(R.drawable.round_hot_selected_bg);
			}

			mRoundHotList.add(mRoundhotView);
			mRoundHotLinear.addView(mRoundhotView);
		}

	}

}
