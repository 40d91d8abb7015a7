/*
 * Collection screen with three tabs, each backed by a GoodsCollectListFragment whose "type"
 * argument is "0", "1" or "2", together with the current uid. A fragment is created the first time
 * its tab is chosen and is added to the container under a tag equal to its type. After that it is
 * only hidden or shown, never replaced, so each list keeps its state between switches. The
 * selected tab is marked by red text and a visible underline. After a rebuild, onCreate finds the
 * restored fragments by those same tags before selecting tab 0.
 */
package com.ralvirio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.example.newniceclient.fragment.GoodsCollectListFragment;
import com.example.newniceclient.util.Util;

public class CollectAty extends FragmentActivity implements
		OnClickListener {

	private TextView tabAllView, tabRemindView,
			tabThreeView;

	/**
	 * Null means the fragment has not been created and added yet; switchTab relies on this to
	 * choose between add and show.
	 */
	private GoodsCollectListFragment allFragment;
	private GoodsCollectListFragment remindFragment;
	private GoodsCollectListFragment threeFragment;

	private View lineOneView, lineTwoView, lineThreeView;
	private FragmentManager fragmentManager;
	private ImageView backButton;
	private com.baidu.frontia.api.FrontiaStatistics pageTracker;

	/*
	 * 动态控制页面
	 */
	private void switchTab(int index) {
		// A switch is one transaction: hide every existing page, add or show the chosen one, then
		// commit once at the end.
		FragmentTransaction tran = fragmentManager.beginTransaction();
		hideFragments(tran);
		switch (index) {
		case 0:
			// Selected tab text is #E63955 and the others are #666666; only the selected tab's
			// underline is visible.
			tabAllView
					.setTextColor(Color.parseColor("#E63955"));
			tabRemindView.setTextColor(Color
					.parseColor("#666666"));
			tabThreeView.setTextColor(Color
					.parseColor("#666666"));
			lineOneView.setVisibility(View.VISIBLE);
			lineTwoView.setVisibility(View.GONE);
			lineThreeView.setVisibility(View.GONE);

			if (null == allFragment) {
				allFragment = collectPage("0");
				// Tag "0" must match the findFragmentByTag lookup in onCreate, or a rebuilt screen
				// would not find this page.
				tran.add(R.id.fralay_collect, allFragment, "0");
			} else {
				tran.show(allFragment);
			}
			break;
		case 1:
			tabAllView.setTextColor(Color
					.parseColor("#666666"));
			tabRemindView.setTextColor(Color
					.parseColor("#E63955"));
			tabThreeView.setTextColor(Color
					.parseColor("#666666"));
			lineOneView.setVisibility(View.GONE);
			lineTwoView.setVisibility(View.VISIBLE);
			lineThreeView.setVisibility(View.GONE);

			if (null == remindFragment) {
				remindFragment = collectPage("1");
				tran.add(R.id.fralay_collect, remindFragment, "1");
			} else {
				tran.show(remindFragment);
			}

			break;

		case 2:
			tabAllView.setTextColor(Color
					.parseColor("#666666"));
			tabRemindView.setTextColor(Color
					.parseColor("#666666"));
			tabThreeView.setTextColor(Color
					.parseColor("#E63955"));
			lineOneView.setVisibility(View.GONE);
			lineTwoView.setVisibility(View.GONE);
			lineThreeView.setVisibility(View.VISIBLE);

			if (null == threeFragment) {
				threeFragment = collectPage("2");
				tran.add(R.id.fralay_collect, threeFragment, "2");
			} else {
				tran.show(threeFragment);
			}
			break;
		}
		// An index other than 0–2 matches no case, so the commit just leaves every page hidden.
		tran.commit();
	}

	/**
	 * 收藏列表页：type 0 全部，1 开抢提醒，2 抢购中
	 */
	private GoodsCollectListFragment collectPage(String type) {
		GoodsCollectListFragment page = new GoodsCollectListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// The uid is fixed when the page is created; later shows of the same page do not reread
		// it.
		bundle.putString("uid", Util.getUid(this));
		page.setArguments(bundle);
		return page;
	}

	/**
	 * Only pages that already exist are hidden; tabs never opened are still null and are skipped.
	 */
	private void hideFragments(FragmentTransaction tran) {
		if (null != allFragment) {
			tran.hide(allFragment);
		}
		if (null != remindFragment) {
			tran.hide(remindFragment);
		}
		if (null != threeFragment) {
			tran.hide(threeFragment);
		}

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		tabAllView = (TextView) findViewById(R.id.tv_collect_all);
		tabRemindView = (TextView) findViewById(R.id.tv_collect_remind);
		tabThreeView = (TextView) findViewById(R.id.tv_collect_three);

		lineOneView = findViewById(R.id.v_one);
		lineTwoView = findViewById(R.id.v_two);
		lineThreeView = findViewById(R.id.v_three);

		backButton = (ImageView) findViewById(R.id.img_top_back);

		tabAllView.setOnClickListener(this);
		tabRemindView.setOnClickListener(this);
		tabThreeView.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	/*
	 * 界面点击事件控制
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			finish();
			break;
		case R.id.tv_collect_all:
			switchTab(0);
			break;
		case R.id.tv_collect_remind:
			switchTab(1);
			break;
		case R.id.tv_collect_three:
			switchTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_collect);
		initViews();
		// switchTab uses fragmentManager, so it must be set before the switchTab(0) call below.
		fragmentManager = getSupportFragmentManager();
		// The restored fragments are still attached under tags "0"/"1"/"2". Leaving the fields
		// null would make switchTab add a second page over the restored one.
		if (savedInstanceState != null) { // 重建时取回恢复的页面，不再重复添加
			allFragment = (GoodsCollectListFragment) fragmentManager.findFragmentByTag("0");
			remindFragment = (GoodsCollectListFragment) fragmentManager.findFragmentByTag("1");
			threeFragment = (GoodsCollectListFragment) fragmentManager.findFragmentByTag("2");
		}
		// The screen always opens on tab 0, even after a rebuild.
		switchTab(0);
		pageTracker = Frontia.getStatistics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.pageviewEnd(CollectAty.this, "收藏（非界面）");
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.pageviewStart(CollectAty.this, "收藏（非界面）");
	}
}
