/*
 * Shows one page of a guide, chosen by the "CurrentPage" argument read in onAttach. Page 0 keeps
 * the layout's own images and plays entrance animations. Pages 1 and 2 swap the background colour
 * and all five images, without animation. A receiver registered on the activity in setContentView
 * replays the animations when the "fragment_guide_one" action arrives. It is unregistered in
 * onDestroyView, so each view creation pairs one registration with one removal.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragment;

public class GuideFragmentOne extends BaseFragment {
	private RelativeLayout mGuideContent;//容器
	private ImageView mImgHead, mImgCenter, mImgPeople, mImgLeft, mImgRight;
	private Activity mActivity;
	//当前页
	private int mPageIndex;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// Must be set before setContentView, since initView switches on it. Values other than 0, 1
		// or 2 leave the layout's defaults and play no animation.
		mPageIndex = getArguments().getInt("CurrentPage");
		
	}
	
	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.frangment_guide_one, null);
		initView();
		//注册广播
		IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("fragment_guide_one");
        // Registered against the activity, so every guide page that currently has a view receives
        // the broadcast and animates its own images.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in setContentView. Without it, the activity would keep a
		// receiver for a view that no longer exists.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private void initView() {
		mGuideContent = (RelativeLayout) getID(R.id.rel_guide_content);
		mImgPeople = (ImageView) getID(R.id.img_people);
		mImgLeft = (ImageView) getID(R.id.img_guide_left);
		mImgRight = (ImageView) getID(R.id.img_guide_right);
		mImgHead = (ImageView) getID(R.id.img_head_text);
		mImgCenter = (ImageView) getID(R.id.img_guide_center);
		// The image fields must be bound above before this switch, because page 0 animates them
		// and pages 1 and 2 replace their drawables.
		switch (mPageIndex) {
		case 0:
			starAnim();
			break;
		case 1:
			mGuideContent.setBackgroundColor(mActivity.getResources().getColor(R.color.guide_bg1));
			mImgHead.setImageResource(R.drawable.second_guide_text);
			mImgCenter.setImageResource(R.drawable.second_guide_bg);
			mImgLeft.setImageResource(R.drawable.second_guide_price);
			mImgPeople.setImageResource(R.drawable.second_guide_man);
			mImgRight.setImageResource(R.drawable.second_guide_bag);
			break;
		case 2:
			mGuideContent.setBackgroundColor(mActivity.getResources().getColor(R.color.guide_bg2));
			mImgHead.setImageResource(R.drawable.three_guide_text);
			mImgCenter.setImageResource(R.drawable.three_guide_bg);
			mImgLeft.setImageResource(R.drawable.three_guide_table);
			mImgPeople.setImageResource(R.drawable.three_guide_beauty);
			mImgRight.setImageResource(R.drawable.three_guide_box1);
			break;
		}

	}
	
	/**
	 * 第一页动画
	 */
	private void starAnim(){
		// Head and centre use the same alpha resource but load separate Animation instances, so
		// each view runs its own.
		Animation mHeadAlpha = AnimationUtils.loadAnimation(mActivity, R.anim.guide_head_alpha);
		mImgHead.startAnimation(mHeadAlpha);
		Animation mCenterAlpha = AnimationUtils.loadAnimation(mActivity, R.anim.guide_head_alpha);
		mImgCenter.startAnimation(mCenterAlpha);
		Animation mPeopltTrans = AnimationUtils.loadAnimation(mActivity, R.anim.guide_people_translate);
		mImgPeople.startAnimation(mPeopltTrans);
		Animation mRighttTrans = AnimationUtils.loadAnimation(mActivity, R.anim.guide_right_translate);
		mImgRight.startAnimation(mRighttTrans);
		Animation mLefttTrans = AnimationUtils.loadAnimation(mActivity, R.anim.guide_left_translate);
		mImgLeft.startAnimation(mLefttTrans);
		
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the guide action replays the animation. The filter admits no other action.
			if(intent.getAction().equals("fragment_guide_one")){
				starAnim();
			}
		}
	};
}
