/*
 * Shows two other login buttons: one broadcasts a request for Sina login, the other opens
 * VerifyPhoneActivity. Both use the Activity stored in onAttach, which runs before the view and
 * its listeners exist.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.VerifyPhoneActivity;
import com.example.newniceclient.base.BaseFragment;

/**
 * 其他登录方式: Sina (through LoginActivity's "action_sina_login" receiver) and phone code.
 */
public class LoginFragment1 extends BaseFragment {

	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_login1, null);
		getID(R.id.login_sina).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment performs no Sina login itself; sendBroadcast returns at once, and
				// if no receiver is registered for "action_sina_login" nothing happens.
				mActivity.sendBroadcast(new Intent("action_sina_login"));
			}
		});
		getID(R.id.login_phone_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.next(mActivity, VerifyPhoneActivity.class);
			}
		});
	}
}
