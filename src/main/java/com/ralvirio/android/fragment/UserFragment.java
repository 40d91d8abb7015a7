/*
 * Shows the signed-in user's name, points and avatar from the "AppData" preferences that
 * Util.saveUser and Util.headImg write, and a tap opens the profile or the login. The view is
 * refreshed in onResume and whenever the fragment is shown again, because show and hide call
 * onHiddenChanged rather than onResume.
 */
package com.ralvirio.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newniceclient.activity.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvirio.android.R;
import com.ralvirio.android.activity.AfterLoginAty;

/**
 * The user tab of MainAty: name, avatar and points of the signed-in user; a tap opens the
 * profile, or the login when nobody is signed in.
 */
public class UserFragment extends Fragment implements View.OnClickListener {

	private ImageView avatarView;
	private TextView nameText, integralText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_user_fragment, container, false);
		avatarView = (ImageView) view.findViewById(R.id.img_user_avatar);
		nameText = (TextView) view.findViewById(R.id.tv_user_nick);
		integralText = (TextView) view.findViewById(R.id.tv_user_integral);
		view.findViewById(R.id.linlay_user_entry).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showUser();
		}
	}

	private SharedPreferences prefs() {
		// Needs the fragment attached, since getActivity is null otherwise.
		return getActivity().getSharedPreferences("AppData", Activity.MODE_PRIVATE);
	}

	private void showUser() {
		SharedPreferences prefs = prefs();
		if (prefs.getBoolean("isLogin", false)) {
			nameText.setText(prefs.getString("userName", ""));
			integralText.setText("积分：" + prefs.getInt("integral", 0));
			String avatar = prefs.getString("avatar", "");
			// An empty stored avatar, as after deletehead, falls back to the default picture.
			if ("".equals(avatar)) {
				avatarView.setImageResource(R.drawable.avater_unlogin);
			} else {
				ImageLoader.getInstance().displayImage(avatar, avatarView);
			}
		} else {
			nameText.setText("登陆");
			integralText.setText("积分：0");
			avatarView.setImageResource(R.drawable.avater_unlogin);
		}
	}

	@Override
	public void onClick(View v) {
		// The login flag is read at tap time, so a logout since the last refresh still leads to
		// the login screen, which receives isBack set to true.
		Intent intent = prefs().getBoolean("isLogin", false) ? new Intent(
				getActivity(), AfterLoginAty.class) : new Intent(getActivity(),
				LoginActivity.class).putExtra("isBack", true);
		startActivity(intent);
	}
}
