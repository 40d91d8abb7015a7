/*
 * Personal center screen that shows either a login prompt or the signed-in user's name and avatar,
 * and sends taps on its entries to other screens. onResume calls setContentView again, which
 * re-inflates the layout and reruns init, so the header reflects a login or profile change made on
 * another screen. onItemClick dispatches by view id: entries that need an account check the stored
 * uid and open LoginActivity with isBack true when it is empty, and web entries open WebActivity
 * with a title and a URL.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PersonCenterActivity extends BaseFragmentActivity {
	private RelativeLayout head_login, head_message, my_points;
	private Button btn_loginorregister;
	private TextView head_nickname;
	private CircleImageView ci_head_image;
    private List<Login> mlist;
    private Bundle bundle;
    private String type;
    private String nickName;
    private String avatar;

    @Override
	public void setContentView() {
		setContentView(R.layout.activity_personcenter);
        // type is read on each rebuild but is not used elsewhere in this class.
        type = MyApplication.getType();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here is what refreshes the header after returning from login or from the
		// profile screen.
		setContentView();
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		btn_loginorregister = (Button) getID(R.id.btn_loginorregister);
		my_points = (RelativeLayout) getID(R.id.my_points);
		head_login = (RelativeLayout) getID(R.id.head_login);
		head_message = (RelativeLayout) getID(R.id.head_message);
		ci_head_image = (CircleImageView) getID(R.id.ci_head_image);
		head_nickname = (TextView) getID(R.id.head_nickname);
		setTitleCenter(getActivity().getResources().getString(R.string.personcenter_title));
		showTitleGoBack();
		// The right title icon opens the settings screen.
		setTitleRightIcon(R.drawable.top_set_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到设置页面
				ActivityUtil.next(getActivity(), SettingActivity.class);
			}
		});
		String username = Util.getUserName(this);
		String avatars = Util.getHeadImg(this);
		// An empty user name means nobody is signed in, so the login row is shown and the profile
		// header is hidden.
		if (!"".equals(username)) {
			head_login.setVisibility(View.GONE);
			head_message.setVisibility(View.VISIBLE);
			head_nickname.setText(username);
			// The time is added for display only, so a new avatar at the same URL is fetched again.
			String new_url = avatars + "?" + System.currentTimeMillis();
			ImageLoader.getInstance().displayImage(new_url, ci_head_image,Util.getDisplayIMGOptions());
		} else if ("".equals(username)) {
			head_login.setVisibility(View.VISIBLE);
			head_message.setVisibility(View.GONE);
		}
	}

	/**
	 * 建立各监听
	 * 
	 * @param v
	 */
	public void onItemClick(View v) {
		// An empty uid means no signed-in user; the account entries below use it to choose between
		// their own screen and the login screen.
		String uid = Util.getUserIndfo(getActivity(), "uid");
		switch (v.getId()) {
		case R.id.btn_loginorregister:
			// 跳到登录界面
			Bundle mBundle00 = new Bundle();
			// The login button passes isBack false and finishes this screen, unlike the account
			// entries, which pass true and keep it on the stack.
			mBundle00.putBoolean("isBack", false);
			ActivityUtil.next(this, LoginActivity.class, mBundle00);
			finish();
			break;
		case R.id.taobao_dingdan:
			Bundle mBundle0 = new Bundle();
			mBundle0.putString("title_name", "淘宝订单");
			// WebActivity takes its page title from "title_name" and its page from "url".
			mBundle0.putString("url", "http://h5.m.taobao.com/awp/mtb/mtb.htm");
			ActivityUtil.next(getActivity(), WebActivity.class, mBundle0);
			break;
		case R.id.taobao_gouwuche:

			Bundle mBundle1 = new Bundle();
			mBundle1.putString("title_name", "购物车");
			mBundle1.putString("url", "http://d.m.taobao.com/my_bag.htm");
			ActivityUtil.next(getActivity(), WebActivity.class, mBundle1);
			break;
		case R.id.taobao_wuliu:
			Bundle mBundle2 = new Bundle();
			mBundle2.putString("title_name", "物流信息");
			mBundle2.putString("url", "http://tm.m.taobao.com/order_list.htm?statusId=5");
			ActivityUtil.next(getActivity(), WebActivity.class, mBundle2);
			break;
		case R.id.rel_mycollect:
			// Collections need an account, otherwise the login screen opens with isBack true.
			if (!uid.isEmpty()) {
				ActivityUtil.next(getActivity(), GoodsCollectActivity.class);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
			}
			break;

		case R.id.my_points:
			if (!uid.isEmpty()) {
				ActivityUtil.next(getActivity(), IntegralActivity.class);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
			}
			break;
		
		case R.id.head_message:
			// The profile screen is reachable only through the header that is visible when a user
			// is signed in.
			ActivityUtil.next(getActivity(), MyInformationActivity.class);
			break;

		case R.id.deliveryaddress:
			String uid3 = Util.getUserIndfo(getActivity(), "uid");
			if (!uid3.isEmpty()) {
				ActivityUtil.next(getActivity(), DeliveryAddressActivity.class);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
			}
			break;
		case R.id.rel_pay:
			String uid1 = Util.getUserIndfo(getActivity(), "uid");
			if (!uid1.isEmpty()) {
				ActivityUtil.next(getActivity(), BindPayActivity.class);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
			}
			break;
		case R.id.help_center:
			SharedPrefeUtil mUtil = new SharedPrefeUtil();
			// The help page URL comes from stored system settings under the key "help", not from a
			// constant.
			String url = mUtil.getSystemSetting(getActivity(), "help");
			Bundle mBundle = new Bundle();
			mBundle.putString("url", url);
			mBundle.putString("title_name", "帮助中心");
			ActivityUtil.next(getActivity(), WebActivity.class, mBundle);
			break;
		case R.id.rel_feedback:
			ActivityUtil.next(getActivity(), FeedbackActivity.class);
			break;
		default:
			break;
		}
	}
}
