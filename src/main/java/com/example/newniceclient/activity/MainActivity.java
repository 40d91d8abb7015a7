/*
 * Builds the main screen: a sliding left menu, a pager of up to four tabs whose pages come from a
 * title list, and the title-bar buttons. loadTitle reads the title list from shared preferences
 * when it is cached and builds the tabs at once; otherwise it fetches the list and builds the tabs
 * in the callback. setTabsAndAdapter stores the tab positions of the brands, tomorrow and album
 * pages in the "titletype" preferences, and the two page-jump receivers read them back to move the
 * pager. The three receivers registered in setContentView are unregistered in onDestroy. A message
 * posted at start-up runs a sign-in check on the main thread.
 */
package com.example.newniceclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseSlidingActivity;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.bean.TabInfo;
import com.example.newniceclient.bean.TitleBean;
import com.example.newniceclient.dialog.CircleProgressDialog;
import com.example.newniceclient.fragment.BrandsFragment;
import com.example.newniceclient.fragment.HomePageFragment;
import com.example.newniceclient.fragment.LeftFragment;
import com.example.newniceclient.fragment.NoADFragment;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.UpdateManager;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.TitleIndicator;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseSlidingActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Static and set in initLeftMenu; onPageSelected and the close-menu receiver both use it, so
	 * they need initLeftMenu to have run first.
	 */
	public static SlidingMenu mSlidingMenu;
	/**
	 * Sum in pixels of the title bar and the tab strip, set at the end of initView; it stays 0
	 * until the tabs are built.
	 */
	public static int mTitleHeight = 0;

	private Context context;
	private UpdateManager mUpdateManager;
	protected FragmentsAdapter adapter;
	private ViewPager viewPager;
	private TitleIndicator title;
	protected ArrayList<TabInfo> tabs;

	/**
	 * Time in ms of the last back press that showed the exit hint; with 0 the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Page shown first by initView; it must lie in 0..tabs.size()-1 or initView throws
	 * IndexOutOfBoundsException, and setDefaultTab only has an effect if it is called before
	 * initView.
	 */
	private int defaultTab = 0;
	private CircleProgressDialog mProgressDialog;
	List<TitleBean> mTitleList;
	private SharedPrefeUtil mPrefeUtil;

	// ================================================================
	private SignIn in;
	/**
	 * Sign-in count copied from MyApplication: 0 makes the gift button show a network toast and
	 * call getData, and -1 makes the start-up check show a network toast.
	 */
	private int times;

	/**
	 * Registers the two page-jump receivers; onDestroy unregisters each of them once, so this must
	 * run once per instance.
	 */
	public void registerBoradcastReceiver() {
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_change_page_brands");
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		IntentFilter myIntentFilter0 = new IntentFilter();
		myIntentFilter0.addAction("action_change_page_tomorrow");
		registerReceiver(mBroadTomorrowReceiver, myIntentFilter0);

	}

	/**
	 * The dialog is created before loadTitle because on the cached path loadTitle closes it
	 * straight away; initLeftMenu and the receiver registration come after the layout is set.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
		// The thread only sends message 0 to thandler, which handles it on the main thread after
		// this method has returned.
		new Thread(runnable2).start();
		mPrefeUtil = new SharedPrefeUtil();
		mProgressDialog = new CircleProgressDialog(this);
		// The dialog is closed after the tabs are built, either from the cache or from the first
		// successful title response, or when that first title request fails.
		mProgressDialog.showCircleDialog();

		/** 我的礼品 **/
		setTitleRightIcon(R.drawable.top_gift_icon, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An empty uid means no login: the login screen opens with isBack false and type
				// "2". Otherwise a times of 0 fetches the sign-in data again instead of opening
				// CheckActivity.
				if ("".equals(Util.getUid(MainActivity.this))) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack", false);
					ActivityUtil.next(getActivity(), LoginActivity.class,
							mBundle);
					MyApplication.setType("2");

				} else {
					times = MyApplication.getTimes();
					if (times == 0) {
						Toast.makeText(getActivity(), "您的网络信号差，请稍后再试！",
								Toast.LENGTH_LONG).show();
						getData();
					} else {
						ActivityUtil.next(getActivity(), CheckActivity.class);
						MyApplication.setType("3");
					}
				}
			}
		});

		// Push is enabled only when the stored push setting is on; the device token is only
		// logged.
		if (mPrefeUtil.getSettingForTuiSong(this)) {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable();
			String device_token = UmengRegistrar.getRegistrationId(this);
			LogUtil.e("tag", "友盟device_token：" + device_token);
		}

		// getSystemSetting sets the centre logo, loadTitle builds or fetches the tabs, and
		// checkVersion may start an update prompt.
		getSystemSetting();
		loadTitle();
		checkVersion();
		initLeftMenu();
		registerBoradcastReceiver();
		// This receiver calls toggle, so a close broadcast that arrives while the menu is shut
		// opens it instead.
		IntentFilter myCloseFilter = new IntentFilter();
		myCloseFilter.addAction("action_close_menu");
		registerReceiver(mCloseMenu, myCloseFilter);

	}

	/**
	 * 加载头标题
	 */
	private void loadTitle() {
		SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
		String mTitleStr = mPrefeUtil.getTitleMessageFromSharedPref(getActivity());
		// An empty cached string means no list has been saved, so the tabs are built in the fetch
		// callback. Otherwise the tabs are built from the cache now, and the second fetch only
		// refreshes the cache and mTitleList; the tabs already shown are kept.
		if (mTitleStr.isEmpty()) {
			loadTitleMessage();
		} else {
			JSonUtil mJSonUtil = new JSonUtil();
			mTitleList = mJSonUtil.resolveTitle(mTitleStr);
			mProgressDialog.closeCircleDialog();
			initView();
			loadTitleMessageAgin();
		}

	}

	/**
	 * 响应点击事件
	 * 
	 * @param v
	 */
	public void onItemClick(View v) {
		// btn_heart needs a saved uid; without one it opens login with isBack true, while the gift
		// button passes false.
		switch (v.getId()) {
		case R.id.btn_person: // 个人中心
			ActivityUtil.next(MainActivity.this, PersonCenterActivity.class);
			MyApplication.setType("0");
			break;
		case R.id.btn_heart: // 喜欢的
			String uid = Util.getUserIndfo(getActivity(), "uid");
			if (!uid.isEmpty()) {
				ActivityUtil.next(MainActivity.this,
						GoodsCollectActivity.class);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(MainActivity.this, LoginActivity.class,
						mBundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化左侧滑动菜单
	 */
	public void initLeftMenu() {
		// set the Above View，设置Behind View界面
		this.mSlidingMenu = getSlidingMenu();
		// setBehindContentView must run before the transaction so that the menu_frame container
		// exists when LeftFragment replaces into it.
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.menu_frame_left, null);

		setBehindContentView(v);
		LeftFragment menu_frame = new LeftFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menu_frame).commit();

		// customize the SlidingMenu
		this.mSlidingMenu.setMode(SlidingMenu.LEFT);
		this.mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		this.mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// 菜单宽度,设置Behind View的屏幕偏移量
		this.mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 渐变值，BehindView 滑到消失颜色渐变
		this.mSlidingMenu.setFadeDegree(0.35f);
		// 设置菜单滑出的速度，在BehindView之后滑出的速度--------0不会超出导航
		this.mSlidingMenu.setBehindScrollScale(0);
		// Full-screen touch on the content lets a swipe anywhere open the menu; onPageSelected
		// keeps this for page 0 only, so on other pages the pager gets horizontal swipes.
		this.mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		this.mSlidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);

		setTitleLeftIcon(R.drawable.top_menu_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.showMenu();
			}
		});
	}

	/**
	 * Needs mTitleList to hold at least four titles, because setTabsAndAdapter reads indexes 0 to
	 * 3. A defaultTab out of range throws IndexOutOfBoundsException, and a NullPointerException is
	 * rethrown unchanged.
	 */
	private void initView() throws IndexOutOfBoundsException,
			NullPointerException {

		setTabsAndAdapter();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager
				.setPageMargin(getActivity().getResources()
						.getDimensionPixelSize(R.dimen.fragment_viewpager_margin));
		viewPager.setPageMarginDrawable(R.color.myblue);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		title = (TitleIndicator) findViewById(R.id.secondtitle);

		title.init(tabs, viewPager);

		try {
			if (defaultTab < 0 || defaultTab >= tabs.size()) {
				Log.v("default", String.valueOf(defaultTab));
				throw new IndexOutOfBoundsException();
			}
			title.setDefaultTab(defaultTab);
			viewPager.setCurrentItem(defaultTab);
		} catch (NullPointerException e) {
			throw e;
		}
		// 记录标题栏与标签栏的总高度
		final int titleBarHeight = (int) getActivity().getResources().getDimension(
				R.dimen.title_height);
		// The strip height is read from the measured height after ScreenUtil.measureView. For
		// example, a title bar of 48 px and a strip of 40 px give mTitleHeight 88.
		ScreenUtil.measureView(title);
		final int tabStripHeight = title.getMeasuredHeight();
		mTitleHeight = titleBarHeight + tabStripHeight;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Turns the pager scroll into a pixel offset: each whole page counts as its width plus the
		// margin, and the pixels into the current page are added. For example, width 1080, margin
		// 16, position 1 and offset 200 give 1*1096+200 = 1296.
		title.onScroll((position) * (viewPager.getWidth() + viewPager.getPageMargin())
				+ positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		title.setCurrentTab(position);
		// Only the first page lets a swipe open the sliding menu; every other page turns content
		// touch off for the menu.
		switch (position) {
		case 0:
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		default:
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setDefaultTab(int index) {
		defaultTab = index;
	}

	private void setTabsAndAdapter() {
		tabs = new ArrayList<>();

		// 为各个List给他们定下标
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"titletype", Activity.MODE_PRIVATE);
		// The "titletype" file holds only these page indexes, and the two page-jump receivers read
		// them back.
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// Saves the tab position of each page that a broadcast can jump to, among the four tabs
		// only; a title that addFragment makes no tab for takes no position. Indexes stored from an
		// earlier list are cleared first.
		editor.clear();
		// k walks at most the first four titles, and tab counts only the titles that get a page.
		// For example, titles home, goods, brands and tomorrow store brands_sort 2 and
		// tomorrow_sort 3.
		for (int k = 0, tab = 0; k < mTitleList.size() && k < 4; k++) {
			TitleBean mTitleBean = mTitleList.get(k);
			String type = mTitleBean.getType();
			if (type.equals("brands")) {
				editor.putInt("brands_sort", tab);
			} else if (type.equals("tomorrow")) {
				editor.putInt("tomorrow_sort", tab);
			} else if (type.equals("album")) {
				editor.putInt("album_sort", tab);
			}
			editor.commit();
			if (mTitleBean.isHome() || type.matches("goods|tomorrow|album|brands")) {
				tab++;
			}
		}

		// Reads exactly indexes 0 to 3, so get throws if there are fewer than four titles. A title
		// whose type addFragment does not handle adds no tab, so tabs can hold fewer than four
		// entries.
		for (int i = 0; i < 4; i++) {
			TitleBean mTitleBean = mTitleList.get(i);
			addFragment(mTitleBean, i);
		}

		// The adapter takes the tabs list as it stands now; initView attaches it to the pager.
		adapter = new FragmentsAdapter(this, getSupportFragmentManager(), tabs);

	}

	/**
	 * 
	 * 方法描述：加载fragment
	 */
	private void addFragment(TitleBean mTitleBean, int index) {
		// A home title gets HomePageFragment whatever its type. Goods, tomorrow and album get
		// NoADFragment, and brands gets BrandsFragment. Every fragment receives cid "0" plus the
		// title's type, nid and img. The TabInfo index is the title's position in mTitleList, not
		// its position in tabs.
		boolean isHome = mTitleBean.isHome();
		String type = mTitleBean.getType();
		Bundle mBundle = new Bundle();
		mBundle.putString("cid", "0");
		mBundle.putString("type", mTitleBean.getType());
		mBundle.putString("nid", mTitleBean.getNid());
		mBundle.putString("img", mTitleBean.getImg());
		if (isHome) {
			HomePageFragment mHomeFragment = new HomePageFragment();
			mHomeFragment.setArguments(mBundle);
			tabs.add(new TabInfo(index, mTitleList.get(index).getTitle(),
					mHomeFragment));
		} else {
			if (type.equals("goods") || type.equals("tomorrow")|| type.equals("album")) {
				NoADFragment mNoADFragment = new NoADFragment();
				mNoADFragment.setArguments(mBundle);
				tabs.add(new TabInfo(index, mTitleList.get(index).getTitle(),
						mNoADFragment));
			} else if (type.equals("brands")) {
				BrandsFragment mBrandsFragment = new BrandsFragment();
				mBrandsFragment.setArguments(mBundle);
				tabs.add(new TabInfo(index, mTitleList.get(index).getTitle(),
						mBrandsFragment));
			}
		}

	}

	/**
	 * First fetch when nothing is cached; the app's current version code is sent as a string.
	 */
	public void loadTitleMessage() {
		final String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getTitle(v, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag", "标题content:" + content);
				// Success is recognised only by this exact result string. Any other result caches
				// nothing and builds no view; it closes the dialog and tells the user.
				if (result.equals("访问成功")) {
					SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
					// The raw response is cached before it is parsed, so the next launch takes the
					// cached path in loadTitle.
					mPrefeUtil.saveTitleMessage(getActivity(), content);
					JSonUtil mJSonUtil = new JSonUtil();
					mTitleList = mJSonUtil.resolveTitle(content);
					initView();
					mProgressDialog.closeCircleDialog();

				} else {
					mProgressDialog.closeCircleDialog();
					Toast.makeText(getActivity(), "您的网络信号差，请稍后再试！",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Refresh used after building from the cache. On success it overwrites the cached string and
	 * mTitleList, but the pager keeps its current tabs until the next build. On failure nothing
	 * changes.
	 */
	public void loadTitleMessageAgin() {
		final String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getTitle(v, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				if (result.equals("访问成功")) {
					SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
					mPrefeUtil.saveTitleMessage(getActivity(), content);
					JSonUtil mJSonUtil = new JSonUtil();
					mTitleList = mJSonUtil.resolveTitle(content);
				}

			}
		});
	}

	/**
	 * On success the response goes to JSonUtil.resolveSystemSetting; the "logo" value is then read
	 * back from the system-setting preferences and shown as the centre title image.
	 */
	private void getSystemSetting() {
		final String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mOperate = new HttpOperate();
		mOperate.getSystemSetting(v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				if (result.equals("访问成功")) {
					JSonUtil mUtil = new JSonUtil();
					mUtil.resolveSystemSetting(getActivity(), content);
					SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
					String url = mPrefeUtil.getSystemSetting(getActivity(),
							"logo");
					LogUtil.e("tag++++++++", content);
					setTitleCenterImg(url);
				}
			}
		});

	}

	/**
	 * The update path runs only when err is true and data.needup is true. It then builds an
	 * UpdateManager from data's url, newv and msg and calls checkUpdateInfo. When err is false,
	 * errorMsg is logged. A missing key or bad JSON only prints a stack trace.
	 */
	private void checkVersion() {
		final String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mOperate = new HttpOperate();
		mOperate.checkVersion(v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag++++++++", content);
				if (result.equals("访问成功")) {
					try {
						JSONObject response = new JSONObject(
								content);
						// errorMsg":response,"err":true/false
						Boolean isError = response.getBoolean("err");
						if (isError) {
							JSONObject obj = response.getJSONObject("data");
							Boolean needup = obj.getBoolean("needup");

							if (needup) {
								mUpdateManager = new UpdateManager(
										MainActivity.this,
										obj.getString("url"),
										obj.getString("newv"),
										obj.getString("msg"));
								mUpdateManager.checkUpdateInfo();
							}
						} else {
							Log.d("tags",
									"版本更新出错！"
											+ response.getString("errorMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	// 定义back键的功能，使其点击两次才从程序退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back-key down events are consumed here; every other key goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms finishes the activity and ends the process. For
			// example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
			// show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) // 当两次点击间隔大于两秒时不触发，此变量可以随意设置。
			{
				Toast.makeText(this, "再按一次退出好省折扣", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ===================侧边栏隐藏接收器======================
	private BroadcastReceiver mCloseMenu = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mSlidingMenu.toggle();
		}
	};

	// =============================品牌页跳转接收器==================================
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_change_page_brands")) {
				SharedPreferences preferences0 = getSharedPreferences(
						"titletype", Activity.MODE_PRIVATE);
				// If no brands index was stored, the default 0 sends the pager to the first page.
				int mPageIndex = preferences0.getInt("brands_sort", 0);
				viewPager.setCurrentItem(mPageIndex);
			}
		}
	};

	// =============================明日特价页跳转接收器==================================
	private BroadcastReceiver mBroadTomorrowReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_change_page_tomorrow")) {
				SharedPreferences preferences0 = getSharedPreferences(
						"titletype", Activity.MODE_PRIVATE);
				// The tomorrow index is read the same way, with the first page as the default.
				int mPageIndex = preferences0.getInt("tomorrow_sort", 0);
				viewPager.setCurrentItem(mPageIndex);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters all three receivers registered in setContentView; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(mBroadTomorrowReceiver);
		unregisterReceiver(mCloseMenu);
		super.onDestroy();
	}

	// =================启动新线程=========================================
	Handler thandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from runnable2. It shows a toast only for a logged-in user when
			// MyApplication.isTemp() is false and times is -1.
			switch (msg.what) {
			case 0:
				String uid = Util.getUserIndfo(getActivity(), "uid");
				LogUtil.e("tag", "签到判断uid.isEmpty()：" + uid.isEmpty());
				LogUtil.e("tag", "签到判断MyApplication.isTemp()："
						+ MyApplication.isTemp());
				times = MyApplication.getTimes();
				if (!uid.isEmpty()) {
					LogUtil.e("tag", "执行0");
					if (!MyApplication.isTemp()) {
						LogUtil.e("tag", "执行1");
						if (times == -1) {
							Toast.makeText(getActivity(), "您的网络信号差，请设置您的网络 !",
									Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			}
		}
	};

	/**
	 * Runs on a new thread but only sends message 0, so all the checking runs in thandler on the
	 * main thread.
	 */
	Runnable runnable2 = new Runnable() {
		public void run() {// 这里实现运行时需要操作的代码……
			// 设置要传送的消息
			Message message = new Message();
			message.what = 0;
			// 利用handler对象的send方法将消息发送到主线程
			thandler.sendMessage(message);
		}
	};

	// =========================获取签到信息=================================
	private void getData() {
		// Requests sign-in data for the saved uid with the argument "1"; with no uid nothing is
		// sent. Here success means HTTP code 200 rather than the result string, and any other code
		// shows the result as a toast.
		final String v = String
				.valueOf(Util.currentVersionCode(getActivity()));
		if (!"".equals(Util.getUid(getActivity()))) {
			HttpOperate httpOperate = new HttpOperate();
			httpOperate.getSignIn(v, Util.getUid(getActivity()), "1",
					new HttpOperate.OnHttpListener() {
						@Override
						public void getDataFromHttp(int httpCode,
								String content, String result) {
							if (httpCode == 200) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									// errorMsg is read before err, so a response without it throws
									// JSONException and nothing is stored.
									String errorMsg = jsonObject
											.getString("errorMsg");

									Boolean err = jsonObject.getBoolean("err");
									// The sign-in data is stored only when err
									// is true, the same convention as checkVersion.
									if (err) {
										ParserJsonUtil json = new ParserJsonUtil();
										in = json.signIn(jsonObject);
										MyApplication.setIn(in);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								Toast.makeText(getActivity(), result,
										Toast.LENGTH_LONG).show();

							}

						}

					});
		}
	}

}
