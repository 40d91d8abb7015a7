package com.ralvirio.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.f_2;
import com.baidu.frontia.a_2;
import com.ralvirio.android.R;
import com.ralvirio.android.bean.TabItem;
import com.ralvirio.android.data.AppConfig;
import com.ralvirio.android.fragment.BrandsFragment;
import com.ralvirio.android.fragment.GoodsFragment;
import com.ralvirio.android.fragment.GoodsHeaderFragment;
import com.ralvirio.android.fragment.MenuFragment;
import com.ralvirio.android.fragment.TomorrowFragment;
import com.ralvirio.android.fragment.UserFragment;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper;
import com.ralvirio.android.util.AppUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class MainAty extends SlidingFragmentActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	private FrameLayout mainFrame = null;
	private List tabTextViews = null; // 底部那些文字
	private List tabImageViews = null; // 底部那些图片
	List tabItems = null; // 每个tab页的配置数据
	private FragmentManager fragmentManager; // fragment管理者
	LinearLayout oneMainLayout, twoMainLayout, threeMainLayout, fourMainLayout;
	LinearLayout fiveMainLayout;
	private ImageView imgOneMain, imgTwoMain, imgThreeMain, imgFourMain,
			imgFiveMain;
	private ImageView homeTitleImage;
	private TextView tvOneMain, tvTwoMain, tvThreeMain, tvFourMain, tvFiveMain;
	private ImageView signInImage, leftMenuImage;
	private ImageView userAvatarImage;
	AppHelper appHelper;
	private GestureDetector gestureDetector;
	private TextView loginText;
	private LinearLayout loginLayout;
	int signAdd, signNext, signTimes;
	private GoodsFragment goodsPage0, goodsPage1, goodsPage2,
			goodsPage3, goodsPage4;
	private BrandsFragment brandsPage0, brandsPage1, brandsPage2, brandsPage3,
			brandsPage4;
	private GoodsHeaderFragment goodsImagePage0, goodsImagePage1, goodsImagePage2,
			goodsImagePage3, goodsImagePage4;
	private TomorrowFragment tomorrowPage0, tomorrowPage1, tomorrowPage2, tomorrowPage3,
			tomorrowPage4;
	private UserFragment userPage0, userPage1,
			userPage2, userPage3, userPage4;
	private RelativeLayout titleLayout, fiveTitleLayout;
	public LinearLayout bottomLayout;
	private TextView titleText;
	TextView integralText;
	TextView favCountText;
	LinearLayout loadingLayout;
	SharedPreferences preferences = null;
	boolean signedFlag = false;
	boolean isLoggedIn = false;
	private com.baidu.frontia.a.o statistics; // 百度统计

	// 滑动菜单
	private static SlidingMenu slidingMenu = null;
	private boolean isTouchDown = false;
	private LinearLayout collectLayout, signLayout;
	private TextView okText, cancelText;
	private TextView okNetText, cancelNetText;

	/**
	 * 生成侧滑菜单
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// 设置左滑部分的view
		setBehindContentView(R.layout.layout_menu_fragment);
		// 设置左滑部分的fragement
		getSupportFragmentManager().beginTransaction().b(R.id.fralay_menu, new MenuFragment())
				.a();
		// 获取scrollview
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu);
		// 获取屏幕宽度
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 设置划出的宽
		slidingMenu.setBehindWidth(screenWidth);
		// 设置渐变度
		slidingMenu.setFadeDegree(0.35f);
		// 设置触摸的部分
		slidingMenu.setTouchModeAbove(1);
	}

	/**
	 * 在切换前处理所有已创建的fragment
	 */
	private void detachFragments(FragmentTransaction trans) {
		if (goodsPage0 != null)
			trans.a(goodsPage0);
		if (goodsPage1 != null)
			trans.a(goodsPage1);
		if (goodsPage2 != null)
			trans.a(goodsPage2);
		if (goodsPage3 != null)
			trans.a(goodsPage3);
		if (goodsPage4 != null)
			trans.a(goodsPage4);
		if (brandsPage0 != null)
			trans.a(brandsPage0);
		if (brandsPage1 != null)
			trans.a(brandsPage1);
		if (brandsPage2 != null)
			trans.a(brandsPage2);
		if (brandsPage3 != null)
			trans.a(brandsPage3);
		if (brandsPage4 != null)
			trans.a(brandsPage4);
		if (goodsImagePage0 != null)
			trans.a(goodsImagePage0);
		if (goodsImagePage1 != null)
			trans.a(goodsImagePage1);
		if (goodsImagePage2 != null)
			trans.a(goodsImagePage2);
		if (goodsImagePage3 != null)
			trans.a(goodsImagePage3);
		if (goodsImagePage4 != null)
			trans.a(goodsImagePage4);
		if (tomorrowPage0 != null)
			trans.a(tomorrowPage0);
		if (tomorrowPage1 != null)
			trans.a(tomorrowPage1);
		if (tomorrowPage2 != null)
			trans.a(tomorrowPage2);
		if (tomorrowPage3 != null)
			trans.a(tomorrowPage3);
		if (tomorrowPage4 != null)
			trans.a(tomorrowPage4);
		if (userPage0 != null)
			trans.a(userPage0);
		if (userPage1 != null)
			trans.a(userPage1);
		if (userPage2 != null)
			trans.a(userPage2);
		if (userPage3 != null)
			trans.a(userPage3);
		if (userPage4 != null)
			trans.a(userPage4);
	}

	/**
	 * 请求收藏
	 */
	private void requestCollect(String dataType, int uid, int page) {
		HttpClient http = new HttpClient();
		String parameters = "os=android" + "&page=" + page + "&type="
				+ dataType + "&uid=" + uid + "&v="
				+ AppUtil.getInstance().getVersion(this);
		String strSign = "&hash=" + AppUtil.getInstance().hash(parameters);
		String collectUrl = "http://www.shop.example/app/?mod=user&ac=fav&" + parameters + strSign;
		Log.v("this", "main调用收藏服务器地址" + collectUrl);
		http.request(collectUrl, new CollectResponseHandler(this));
	}

	/**
	 * 更新tab切换时候的样式
	 */
	private void updateTabState(int index) {
		if ((((TabItem) (tabItems.get(index))).getType()).equals("goods")) {
			slidingMenu.setSlidingEnabled(true);
			leftMenuImage.setVisibility(View.VISIBLE);
		} else {
			slidingMenu.setSlidingEnabled(false);
			leftMenuImage.setVisibility(View.GONE);
		}

		for (int i = 0; i < tabItems.size(); i++) {
			if (index == i) { // 对选中的tab对应改变文字、图片和布局,不选中的改变文字和图片

				AppConfig.tabUrl = ((TabItem) (tabItems.get(i))).getUrl();
				AppConfig.tabType = ((TabItem) (tabItems.get(i))).getType();
				AppConfig.tabIndex = index;
				((TextView) tabTextViews.get(i))
						.setTextColor(Color.parseColor("#E63955"));
				((TextView) tabTextViews.get(i))
						.setText(((TabItem) (tabItems.get(i))).getName());
				((ImageView) tabImageViews.get(i)).setImageBitmap(((TabItem) (tabItems
						.get(i))).getSelectedIcon());
				// 图片头显示和标题栏显示部分，不同模块的显示不同
				if (!((TabItem) (tabItems.get(i))).hasHeader()) {
					if ("user".equals(((TabItem) (tabItems.get(i))).getType())) {
						titleLayout.setVisibility(View.GONE);
						fiveTitleLayout.setVisibility(View.VISIBLE);
					} else {
						titleLayout.setVisibility(View.VISIBLE);
						fiveTitleLayout.setVisibility(View.GONE);
					}

					titleText.setVisibility(View.VISIBLE);
					signInImage.setVisibility(View.GONE);
					homeTitleImage.setVisibility(View.GONE);
					titleText.setText(((TabItem) (tabItems.get(i))).getName());
				} else {
					titleText.setVisibility(View.GONE);
					signInImage.setVisibility(View.VISIBLE);
					homeTitleImage.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					fiveTitleLayout.setVisibility(View.GONE);
					if (AppConfig.avatarUrl != null) {
						f_2.a().a(
								AppConfig.avatarUrl, homeTitleImage);
					}

				}
			} else {

				((TextView) tabTextViews.get(i))
						.setText(((TabItem) (tabItems.get(i))).getName());
				((ImageView) tabImageViews.get(i)).setImageBitmap(((TabItem) (tabItems
						.get(i))).getNormalIcon());
				((TextView) tabTextViews.get(i))
						.setTextColor(Color.parseColor("#333333"));
			}

		}

	}

	/**
	 * 请求签到
	 */
	private void requestSignIn(int uid) {
		HttpClient httpClient = new HttpClient();
		String signParameters = "os=android" + "&type=1" + "&uid=" + uid + "&v="
				+ AppUtil.getInstance().getVersion(this);
		String signSign = "&hash=" + AppUtil.getInstance().hash(signParameters);
		String apiUrl = "http://www.shop.example/app/?mod=user&ac=sign&" + signParameters + signSign;
		Log.v("this", "Main调用签到APP地址" + apiUrl);
		httpClient.request(apiUrl, new SignInResponseHandler(this));
	}

	/**
	 * 请求导航数据
	 */
	private void requestNavigation() {
		HttpClient httpClient = new HttpClient();
		String parameters = "os=android" + "&v="
				+ AppUtil.getInstance().getVersion(this);
		String strSign = "&hash=" + AppUtil.getInstance().hash(parameters);
		String navUrl = "http://www.shop.example/app/?mod=goods&ac=channel&" + parameters + strSign;
		Log.v("this", "mian调用导航地址" + navUrl);
		httpClient.request(navUrl, new NavigationResponseHandler(this));
	}

	/**
	 * 绑定view
	 */
	private void bindViews() {
		bottomLayout = (LinearLayout) findViewById(R.id.linlay_bottom_main);
		// 首页布局
		oneMainLayout = (LinearLayout) findViewById(R.id.linlay_one_main);
		twoMainLayout = (LinearLayout) findViewById(R.id.linlay_two_main);
		threeMainLayout = (LinearLayout) findViewById(R.id.linlay_three_main);
		fourMainLayout = (LinearLayout) findViewById(R.id.linlay_four_main);
		fiveMainLayout = (LinearLayout) findViewById(R.id.linlay_five_main);

		// 首页底部的图片按钮
		imgOneMain = (ImageView) findViewById(R.id.img_one_main);
		imgTwoMain = (ImageView) findViewById(R.id.img_two_main);
		imgThreeMain = (ImageView) findViewById(R.id.img_three_main);
		imgFourMain = (ImageView) findViewById(R.id.img_four_main);
		imgFiveMain = (ImageView) findViewById(R.id.img_five_main);
		homeTitleImage = (ImageView) findViewById(R.id.img_home_title);

		// 首页底部的文字
		tvOneMain = (TextView) findViewById(R.id.tv_one_main);
		tvTwoMain = (TextView) findViewById(R.id.tv_two_main);
		tvThreeMain = (TextView) findViewById(R.id.tv_three_main);
		tvFourMain = (TextView) findViewById(R.id.tv_four_main);
		tvFiveMain = (TextView) findViewById(R.id.tv_five_main);

		// 首页中间布局，切换的页面显示区域
		mainFrame = (FrameLayout) findViewById(R.id.fralay_main);
		signInImage = (ImageView) findViewById(R.id.img_sign_in);
		leftMenuImage = (ImageView) findViewById(R.id.img_left_menu);
		collectLayout = (LinearLayout) findViewById(R.id.linlay_collect);// 收藏
		signLayout = (LinearLayout) findViewById(R.id.linlay_sgin);// 签到
		loginText = (TextView) findViewById(R.id.tv_login_five);
		loadingLayout = (LinearLayout) findViewById(R.id.linlay_loading);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleLayout = (RelativeLayout) findViewById(R.id.rellay_title);
		fiveTitleLayout = (RelativeLayout) findViewById(R.id.rellay_five_title);
		userAvatarImage = (ImageView) findViewById(R.id.img_user_img);
		loginLayout = (LinearLayout) findViewById(R.id.linlay_login);
		integralText = (TextView) findViewById(R.id.tv_integral);
		favCountText = (TextView) findViewById(R.id.tv_fav_count);

		// 添加监听器
		leftMenuImage.setOnClickListener(this);
		signInImage.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
	}

	/**
	 * 初始化底部tab页面对应的文字、图片的集合
	 */
	private void initTabLists() {
		tabTextViews = new ArrayList<TextView>();
		tabTextViews.add(tvOneMain);
		tabTextViews.add(tvTwoMain);
		tabTextViews.add(tvThreeMain);
		tabTextViews.add(tvFourMain);
		tabTextViews.add(tvFiveMain);
		tabImageViews = new ArrayList<ImageView>();
		tabImageViews.add(imgOneMain);
		tabImageViews.add(imgTwoMain);
		tabImageViews.add(imgThreeMain);
		tabImageViews.add(imgFourMain);
		tabImageViews.add(imgFiveMain);

	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		HttpClient httpClient = new HttpClient();
		String updateParameters = "os=android" + "&v="
				+ AppUtil.getInstance().getVersion(this);

		String strSign = "&hash=" + AppUtil.getInstance().hash(updateParameters);
		String updateUrl = "http://www.shop.example/app/?mod=sys&ac=update&" + updateParameters
				+ strSign;
		Log.v("this", "检查更新的服务器地址" + updateUrl);
		httpClient.request(updateUrl, new UpdateResponseHandler(this));
	}

	/**
	 * 点击底部的tab按钮，显示不同的fragment
	 */
	public void switchTab(int index) {
		FragmentTransaction beginTran = fragmentManager
				.beginTransaction();
		detachFragments(beginTran);
		switch (index) {
		case 0:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage0 == null) {
					brandsPage0 = new BrandsFragment();
					beginTran.a(R.id.fralay_main, brandsPage0);
				} else
					beginTran.b(brandsPage0);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage0 == null) {
						goodsImagePage0 = new GoodsHeaderFragment();
						beginTran.a(R.id.fralay_main, goodsImagePage0);
					} else
						beginTran.b(goodsImagePage0);
				}else{
					if (goodsPage0 == null) {
						goodsPage0 = new GoodsFragment();
						beginTran.a(R.id.fralay_main, goodsPage0);
					} else
						beginTran.b(goodsPage0);
				}
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage0 == null) {
					userPage0 = new UserFragment();
					beginTran.a(R.id.fralay_main, userPage0);
				} else
					beginTran.b(userPage0);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage0 == null) {
					tomorrowPage0 = new TomorrowFragment();
					beginTran.a(R.id.fralay_main, tomorrowPage0);
				} else
					beginTran.b(tomorrowPage0);
			}
			break;
		case 1:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage1 == null) {
					brandsPage1 = new BrandsFragment();
					beginTran.a(R.id.fralay_main, brandsPage1);
				} else
					beginTran.b(brandsPage1);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage1 == null) {
						goodsImagePage1 = new GoodsHeaderFragment();
						beginTran.a(R.id.fralay_main, goodsImagePage1);
					} else
						beginTran.b(goodsImagePage1);
				}else{
					if (goodsPage1 == null) {
						goodsPage1 = new GoodsFragment();
						beginTran.a(R.id.fralay_main, goodsPage1);
					} else
						beginTran.b(goodsPage1);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage1 == null) {
					userPage1 = new UserFragment();
					beginTran.a(R.id.fralay_main, userPage1);
				} else
					beginTran.b(userPage1);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage1 == null) {
					tomorrowPage1 = new TomorrowFragment();
					beginTran.a(R.id.fralay_main, tomorrowPage1);
				} else
					beginTran.b(tomorrowPage1);
			}
			break;
		case 2:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage2 == null) {
					brandsPage2 = new BrandsFragment();
					beginTran.a(R.id.fralay_main, brandsPage2);
				} else
					beginTran.b(brandsPage2);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage2 == null) {
						goodsImagePage2 = new GoodsHeaderFragment();
						beginTran.a(R.id.fralay_main, goodsImagePage2);
					} else
						beginTran.b(goodsImagePage2);
				}else{
					if (goodsPage2 == null) {
						goodsPage2 = new GoodsFragment();
						beginTran.a(R.id.fralay_main, goodsPage2);
					} else
						beginTran.b(goodsPage2);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage2 == null) {
					userPage2 = new UserFragment();
					beginTran.a(R.id.fralay_main, userPage2);
				} else
					beginTran.b(userPage2);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage2 == null) {
					tomorrowPage2 = new TomorrowFragment();
					beginTran.a(R.id.fralay_main, tomorrowPage2);
				} else
					beginTran.b(tomorrowPage2);
			}
			break;
		case 3:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage3 == null) {
					brandsPage3 = new BrandsFragment();
					beginTran.a(R.id.fralay_main, brandsPage3);
				} else
					beginTran.b(brandsPage3);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage3 == null) {
						goodsImagePage3 = new GoodsHeaderFragment();
						beginTran.a(R.id.fralay_main, goodsImagePage3);
					} else
						beginTran.b(goodsImagePage3);
				}else{
					if (goodsPage3 == null) {
						goodsPage3 = new GoodsFragment();
						beginTran.a(R.id.fralay_main, goodsPage3);
					} else
						beginTran.b(goodsPage3);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage3 == null) {
					userPage3 = new UserFragment();
					beginTran.a(R.id.fralay_main, userPage3);
				} else
					beginTran.b(userPage3);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage3 == null) {
					tomorrowPage3 = new TomorrowFragment();
					beginTran.a(R.id.fralay_main, tomorrowPage3);
				} else
					beginTran.b(tomorrowPage3);
			}
			break;
		case 4:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage4 == null) {
					brandsPage4 = new BrandsFragment();
					beginTran.a(R.id.fralay_main, brandsPage4);
				} else
					beginTran.b(brandsPage4);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage4 == null) {
						goodsImagePage4 = new GoodsHeaderFragment();
						beginTran.a(R.id.fralay_main, goodsImagePage4);
					} else
						beginTran.b(goodsImagePage4);
				}else{
					if (goodsPage4 == null) {
						goodsPage4 = new GoodsFragment();
						beginTran.a(R.id.fralay_main, goodsPage4);
					} else
						beginTran.b(goodsPage4);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage4 == null) {
					userPage4 = new UserFragment();
					beginTran.a(R.id.fralay_main, userPage4);
				} else
					beginTran.b(userPage4);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage4 == null) {
					tomorrowPage4 = new TomorrowFragment();
					beginTran.a(R.id.fralay_main, tomorrowPage4);
				} else
					beginTran.b(tomorrowPage4);
			}
			break;

		default:
			break;
		}
		beginTran.a();
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.img_left_menu: // 左菜单
			g();
			break;

		case R.id.img_sign_in: // 签到
			if (isLoggedIn) {
				intent = new Intent(this, SignInAty.class);
				intent.putExtra("add", signAdd);// 签到送积分
				intent.putExtra("next", signNext);
				intent.putExtra("isSign", signedFlag); // 签到状态，判断是否已经签到
				intent.putExtra("times", signTimes); // 连续签到天数
			} else {
				intent = new Intent(this, LoginAty.class);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;

		case R.id.linlay_collect: // 收藏
			if (isLoggedIn) {
				intent = new Intent(this, CollectAty.class);
			} else {
				intent = new Intent(this, LoginAty.class);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;
		case R.id.linlay_sgin: // 签到
			if (isLoggedIn) {
				intent = new Intent(this, SignInAty.class);
				intent.putExtra("add", signAdd);
				intent.putExtra("next", signNext);
				intent.putExtra("isSign", signedFlag);
				intent.putExtra("times", signTimes);
			} else {
				intent = new Intent(this, LoginAty.class);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;
		case R.id.linlay_login: // 登录，到用户页
			intent = preferences.getBoolean("isLogin", false) ? new Intent(
					this, AfterLoginAty.class) : new Intent(this, LoginAty.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		AppUtil.getInstance().activity = this;
		AppUtil.getInstance().init(this);

		bindViews();
		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(true);
		// 添加手势事件
		mainFrame.setOnTouchListener(this);

		loadingLayout.setVisibility(View.VISIBLE);
		checkUpdate();

		initTabLists();
		requestNavigation();

		fragmentManager = getSupportFragmentManager();
		initSlidingMenu(savedInstanceState);
		statistics = a_2.b();

	}

	@Override
	public boolean onDown(MotionEvent e) {
		isTouchDown = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog ad = new AlertDialog.Builder(MainAty.this).create();
			Window window;

			window = ad.getWindow();
			ad.show();
			window.setContentView(R.layout.layout_dialog);

			okText = (TextView) window.findViewById(R.id.tv_ok);
			cancelText = (TextView) window.findViewById(R.id.tv_cancel);
			okText.setOnClickListener(new ExitConfirmListener(this));
			cancelText.setOnClickListener(new ExitCancelListener(this, ad));
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		statistics.b(this, "主界面");
	}

	@Override
	protected void onResume() {
		super.onResume();

		preferences = getSharedPreferences("AppData", MODE_PRIVATE);
		boolean isNightMode = preferences.getBoolean("isNight", false);
		isLoggedIn = preferences.getBoolean("isLogin", false);

		String userName = preferences.getString("userName", "");
		int integral = preferences.getInt("integral", -1);
		int uid = preferences.getInt("uid", 0);
		String avatarUrl = preferences.getString("avatar", "");


		AppUtil.getInstance().setNightMode(getWindow(), isNightMode);

		if (-1 != integral) {
			integralText.setText(integral + "");
		}

		if (isLoggedIn) {
			loginText.setText(userName);
			f_2.a().a(avatarUrl, userAvatarImage); // 显示用户头像
			if (AppUtil.getInstance().isNetworkAvailable(this)) { // 有网络则获取最新的签到信息和最新收藏数，否则显示缓存的信息
				requestCollect("0", uid, 1);	
				requestSignIn(uid);
			} else {				
				int userScore = preferences.getInt("integral", 0); // 没有网络就显示缓存中的数据
				integralText.setText(userScore + "");
			}

		} else {
			loginText.setText("登陆");
			favCountText.setText(0 + "");
			integralText.setText(0 + "");
			userAvatarImage
					.setImageResource(R.drawable.avater_unlogin);
		}

		statistics.a(this, "主界面");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if (isTouchDown) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else if (Math.abs(distanceX) < Math.abs(distanceY)) {
				bottomLayout.setVisibility(View.GONE);
			}
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onStart() {
		if (!AppUtil.getInstance().isNetworkAvailable(this)) { // 没有网络，弹窗提示用户
			AlertDialog ad = new AlertDialog.Builder(MainAty.this).create();
			Window window;

			window = ad.getWindow();
			ad.show();
			window.setContentView(R.layout.layout_dialog_net);

			okNetText = (TextView) window.findViewById(R.id.tv_ok_net);
			cancelNetText = (TextView) window.findViewById(R.id.tv_cancel_net);
			okNetText.setOnClickListener(new NetSettingsListener(this, ad));
			cancelNetText.setOnClickListener(new NetCancelListener(this, ad));

		}

		super.onStart();
	}
}
