/*
 * Fourth guide page: it inflates its layout, finds six image views, and registers a receiver on
 * the host activity for the "fragment_guide_one" action, which plays entry animations on five of
 * the images. The receiver is unregistered in onDestroyView, so it lives only as long as this
 * fragment's view. Tapping the login image opens MainActivity, writes a first-run flag into two
 * private preference files, and then finishes the host activity through AppManager.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.tools.app.ActivityUtil;
import cn.tools.app.AppManager;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.base.BaseFragment;

/** 
 *  引导第四页Fragment
 */
public class GuideFragmentfour extends BaseFragment {

	/**
	 * Set in onAttach and used by the click listener and startAnim, so both need the fragment to
	 * be attached.
	 */
	private Activity mActivity;
	private ImageView mImgHead;
	private ImageView mImgCenter;
	private ImageView mImgCenterPeople;
	private ImageView mImgLeft;
	private ImageView mImgRight;
	private ImageView mImgLogin;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	protected void setContentView(LayoutInflater infater) {
		mContentView = infater.inflate(R.layout.fragment_guide_four, null);
		// initView must run before the receiver is registered, because startAnim reads the image
		// fields that initView fills.
		initView();
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("fragment_guide_one");
		// The receiver is registered on the host activity, not on the fragment, so it must be
		// paired with the unregister in onDestroyView.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this call the activity would keep the receiver, and a later broadcast would
		// animate views that are no longer shown.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private void initView() {
		mImgHead = (ImageView) getID(R.id.img_head_guide_four);
		mImgCenter = (ImageView) getID(R.id.img_center_guide_four);
		mImgCenterPeople = (ImageView) getID(R.id.img_center_people_guide_four);
		mImgLeft = (ImageView) getID(R.id.img_left_guide_four);
		mImgRight = (ImageView) getID(R.id.img_right_guide_four);
		mImgLogin = (ImageView) getID(R.id.img_login_guide_four);
		mImgLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Navigation starts before the flags are written; commit below writes
				// synchronously, so the flags are stored before the activity is finished.
				ActivityUtil.next(mActivity, MainActivity.class);
				//第一次进入应用首页标识
				SharedPreferences mySharedPreferences= mActivity.getSharedPreferences("StartStatus",
						Activity.MODE_PRIVATE); 
				//实例化SharedPreferences.Editor对象
				SharedPreferences.Editor editor = mySharedPreferences.edit(); 
				//将标志位设置为true，下次启动时不再显示引导界面
				editor.putBoolean("isNotFirst", true); 
				// Sets "isNotFirst" to true in "StartStatus"; the boolean that commit returns is
				// ignored, so a failed write goes unnoticed.
				editor.commit(); //提交修改
				// The other version's first-run flag (FirstGuideAty) is cleared too.
				mActivity.getSharedPreferences("welcome", Activity.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
				
				// Finishing the guide's host activity leaves MainActivity as the screen the user
				// lands on.
				AppManager.getAppManager().finishActivity(mActivity);
			}
		});
	}

	/**
	 * 开始动画，收到"fragment_guide_one"广播时调用
	 */
	private void startAnim() {
		// Each broadcast loads fresh Animation objects, so a repeated broadcast restarts every
		// animation from its first frame.
		Animation mHeadAlpha = AnimationUtils.loadAnimation(mActivity,
				R.anim.guide_head_alpha);
		mImgHead.startAnimation(mHeadAlpha);

		Animation mCenterAlpha = AnimationUtils.loadAnimation(mActivity,
				R.anim.guide_four_center_translate);
		mImgCenter.startAnimation(mCenterAlpha);

		Animation mRighttTrans = AnimationUtils.loadAnimation(mActivity,
				R.anim.guide_right_translate);
		mImgRight.startAnimation(mRighttTrans);

		Animation mLefttTrans = AnimationUtils.loadAnimation(mActivity,
				R.anim.guide_left_translate);
		mImgLeft.startAnimation(mLefttTrans);

		Animation mCenterPlepeo = AnimationUtils.loadAnimation(mActivity,
				R.anim.guide_four_people_scale);
		mImgCenterPeople.startAnimation(mCenterPlepeo);
	}
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so the check passes for every intent that reaches
			// the receiver.
			if (intent.getAction().equals("fragment_guide_one")) {
				startAnim();
			}
		}
	};
}
