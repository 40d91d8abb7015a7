/*
 * Hosts the app's main screen: a sliding left menu, a content frame and up to five bottom tabs
 * whose pages depend on tab data fetched from the server. onCreate binds the views, shows the
 * loading layout and starts two requests, an update check and a navigation request. When the
 * navigation reply arrives, NavigationResponseHandler builds the TabItem list, attaches click
 * listeners to the bottom tab layouts and opens tab 0 through switchTab. Each tab slot keeps one
 * lazily created fragment per page type; switching hides every created page in one transaction and
 * then adds or shows the chosen one. onResume reloads login state from the "AppData" preferences
 * and, when online and logged in, refreshes the favourites count and sign-in data that the sign-in
 * buttons pass on.
 */
package com.ralvirio.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.bean.TabItem;
import com.ralvirio.android.data.AppConfig;
import com.example.newniceclient.activity.CheckActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.bean.TitleBean;
import com.example.newniceclient.fragment.BrandsFragment;
import com.example.newniceclient.fragment.HomePageFragment;
import com.example.newniceclient.fragment.LeftFragment;
import com.example.newniceclient.fragment.NoADFragment;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.UpdateManager;
import com.ralvirio.android.fragment.UserFragment;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAty extends SlidingFragmentActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	private FrameLayout mainFrame = null;
	private List tabTextViews = null; // 底部那些文字
	private List tabImageViews = null; // 底部那些图片
	/**
	 * Stays null until the navigation reply arrives, so switchTab and updateTabState may only run
	 * after that; index i here matches index i in the two view lists below.
	 */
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
	AppUtil appHelper;
	private GestureDetector gestureDetector;
	private TextView loginText;
	private LinearLayout loginLayout;
	/**
	 * Filled by SignInResponseHandler and passed as extras to CheckActivity by both sign-in
	 * buttons; they stay 0 until a sign-in reply arrives.
	 */
	int signAdd, signNext, signTimes;
	/**
	 * Each page type has one field per tab slot 0 to 4, so the same type can sit on several tabs
	 * without them sharing a fragment; a field stays null until its slot is first opened with that
	 * type.
	 */
	private NoADFragment goodsPage0, goodsPage1, goodsPage2,
			goodsPage3, goodsPage4;
	private BrandsFragment brandsPage0, brandsPage1, brandsPage2, brandsPage3,
			brandsPage4;
	private HomePageFragment goodsImagePage0, goodsImagePage1, goodsImagePage2,
			goodsImagePage3, goodsImagePage4;
	private NoADFragment tomorrowPage0, tomorrowPage1, tomorrowPage2, tomorrowPage3,
			tomorrowPage4;
	private UserFragment userPage0, userPage1,
			userPage2, userPage3, userPage4;
	private RelativeLayout titleLayout, fiveTitleLayout;
	public LinearLayout bottomLayout;
	private TextView titleText;
	TextView integralText;
	TextView favCountText;
	LinearLayout loadingLayout;
	/**
	 * Assigned on every onResume; before the first onResume it is null, and both the login click
	 * and SignInResponseHandler read it.
	 */
	SharedPreferences preferences = null;
	boolean signedFlag = false;
	boolean isLoggedIn = false;
	private com.baidu.frontia.api.FrontiaStatistics statistics; // 百度统计

	// 滑动菜单
	private SlidingMenu slidingMenu = null;
	/**
	 * Checked only by the navigation and update handlers, which return at once when it is set.
	 */
	private boolean destroyed = false; // 关闭（含旋转重建）后才到的导航和更新回复不再动这个界面
	/**
	 * Set by onDown for each gesture; true only when the press started inside the content frame's
	 * visible area.
	 */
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
		getSupportFragmentManager().beginTransaction().replace(R.id.fralay_menu, new LeftFragment())
				.commit();
		// 获取scrollview
		slidingMenu = getSlidingMenu();
		// The behind width is set to the full screen width a few lines below, so the open menu
		// covers the whole screen instead of leaving a strip of content.
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu);
		// 获取屏幕宽度
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 设置划出的宽
		slidingMenu.setBehindWidth(screenWidth);
		// 设置渐变度
		slidingMenu.setFadeDegree(0.35f);
		// 设置触摸的部分
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 在切换前处理所有已创建的fragment
	 */
	private void detachFragments(FragmentTransaction trans) {
		// Uses hide rather than remove, so each page keeps its view and scroll state and is shown
		// again later instead of rebuilt; a null field means that slot/type page was never
		// created.
		if (goodsPage0 != null)
			trans.hide(goodsPage0);
		if (goodsPage1 != null)
			trans.hide(goodsPage1);
		if (goodsPage2 != null)
			trans.hide(goodsPage2);
		if (goodsPage3 != null)
			trans.hide(goodsPage3);
		if (goodsPage4 != null)
			trans.hide(goodsPage4);
		if (brandsPage0 != null)
			trans.hide(brandsPage0);
		if (brandsPage1 != null)
			trans.hide(brandsPage1);
		if (brandsPage2 != null)
			trans.hide(brandsPage2);
		if (brandsPage3 != null)
			trans.hide(brandsPage3);
		if (brandsPage4 != null)
			trans.hide(brandsPage4);
		if (goodsImagePage0 != null)
			trans.hide(goodsImagePage0);
		if (goodsImagePage1 != null)
			trans.hide(goodsImagePage1);
		if (goodsImagePage2 != null)
			trans.hide(goodsImagePage2);
		if (goodsImagePage3 != null)
			trans.hide(goodsImagePage3);
		if (goodsImagePage4 != null)
			trans.hide(goodsImagePage4);
		if (tomorrowPage0 != null)
			trans.hide(tomorrowPage0);
		if (tomorrowPage1 != null)
			trans.hide(tomorrowPage1);
		if (tomorrowPage2 != null)
			trans.hide(tomorrowPage2);
		if (tomorrowPage3 != null)
			trans.hide(tomorrowPage3);
		if (tomorrowPage4 != null)
			trans.hide(tomorrowPage4);
		if (userPage0 != null)
			trans.hide(userPage0);
		if (userPage1 != null)
			trans.hide(userPage1);
		if (userPage2 != null)
			trans.hide(userPage2);
		if (userPage3 != null)
			trans.hide(userPage3);
		if (userPage4 != null)
			trans.hide(userPage4);
	}

	/**
	 * 请求收藏
	 */
	private void requestCollect(String dataType, int uid, int page) {
		// Builds "os&page&type&uid&v", signs exactly that string with AppUtil.hash and appends it
		// as "&hash=", so any parameter added after hashing would not be covered by the signature.
		// The reply goes to CollectResponseHandler.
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
		// Only "goods" tabs allow the sliding menu and show its button; every other type turns off
		// both the swipe and the button.
		if ((((TabItem) (tabItems.get(index))).getType()).equals("goods")) {
			slidingMenu.setSlidingEnabled(true);
			leftMenuImage.setVisibility(View.VISIBLE);
		} else {
			slidingMenu.setSlidingEnabled(false);
			leftMenuImage.setVisibility(View.GONE);
		}

		// Walks every tab: the selected one gets the highlight colour and selected icon and
		// publishes its url, type and index to AppConfig; all others are reset to the normal icon
		// and grey text.
		for (int i = 0; i < tabItems.size(); i++) {
			if (index == i) { // 对选中的tab对应改变文字、图片和布局,不选中的改变文字和图片

				// switchTab reads AppConfig.tabType right after this call to pick the page type,
				// so these assignments must happen before the branch there.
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
					// Without a header, "user" tabs use the separate five-title bar and all other
					// types use the plain title bar showing the tab name.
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
					// Header tabs show the sign-in button and the title image instead of a text
					// title; the image loads from AppConfig.avatarUrl only when that is non-null.
					titleText.setVisibility(View.GONE);
					signInImage.setVisibility(View.VISIBLE);
					homeTitleImage.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					fiveTitleLayout.setVisibility(View.GONE);
					if (AppConfig.avatarUrl != null) {
						ImageLoader.getInstance().displayImage(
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
		// Uses the same signing scheme as requestCollect over "os&type=1&uid&v";
		// SignInResponseHandler stores the reply fields that the sign-in buttons pass to
		// CheckActivity.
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
		// Carries only os and version plus their hash; the reply drives the entire tab setup in
		// NavigationResponseHandler.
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
		// Must run after setContentView; every view referenced later, including those used by the
		// response handlers, is looked up here.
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
		// Order must match the bottom tabs left to right, because updateTabState pairs entry i of
		// these lists with tabItems entry i.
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
		// The reply goes to UpdateResponseHandler, which may open an update dialog.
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
		// One transaction covers both hiding all pages and adding or showing the target, so only
		// the chosen page is visible once it commits.
		FragmentTransaction beginTran = fragmentManager
				.beginTransaction();
		detachFragments(beginTran);
		switch (index) {
		// Each case repeats the same pattern for its own slot fields: updateTabState first
		// (setting AppConfig.tabType), then the type branch. For example, index 2 with type
		// "goods" and a header creates goodsImagePage2 on first visit and only shows it later; an
		// unknown type adds nothing, so the frame stays empty.
		case 0:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage0 == null) {
					brandsPage0 = new BrandsFragment();
					beginTran.add(R.id.fralay_main, brandsPage0);
				} else
					beginTran.show(brandsPage0);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage0 == null) {
						goodsImagePage0 = tabPage(new HomePageFragment(), index);
						beginTran.add(R.id.fralay_main, goodsImagePage0);
					} else
						beginTran.show(goodsImagePage0);
				}else{
					if (goodsPage0 == null) {
						goodsPage0 = tabPage(new NoADFragment(), index);
						beginTran.add(R.id.fralay_main, goodsPage0);
					} else
						beginTran.show(goodsPage0);
				}
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage0 == null) {
					userPage0 = new UserFragment();
					beginTran.add(R.id.fralay_main, userPage0);
				} else
					beginTran.show(userPage0);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage0 == null) {
					tomorrowPage0 = tabPage(new NoADFragment(), index);
					beginTran.add(R.id.fralay_main, tomorrowPage0);
				} else
					beginTran.show(tomorrowPage0);
			}
			break;
		case 1:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage1 == null) {
					brandsPage1 = new BrandsFragment();
					beginTran.add(R.id.fralay_main, brandsPage1);
				} else
					beginTran.show(brandsPage1);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage1 == null) {
						goodsImagePage1 = tabPage(new HomePageFragment(), index);
						beginTran.add(R.id.fralay_main, goodsImagePage1);
					} else
						beginTran.show(goodsImagePage1);
				}else{
					if (goodsPage1 == null) {
						goodsPage1 = tabPage(new NoADFragment(), index);
						beginTran.add(R.id.fralay_main, goodsPage1);
					} else
						beginTran.show(goodsPage1);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage1 == null) {
					userPage1 = new UserFragment();
					beginTran.add(R.id.fralay_main, userPage1);
				} else
					beginTran.show(userPage1);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage1 == null) {
					tomorrowPage1 = tabPage(new NoADFragment(), index);
					beginTran.add(R.id.fralay_main, tomorrowPage1);
				} else
					beginTran.show(tomorrowPage1);
			}
			break;
		case 2:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage2 == null) {
					brandsPage2 = new BrandsFragment();
					beginTran.add(R.id.fralay_main, brandsPage2);
				} else
					beginTran.show(brandsPage2);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage2 == null) {
						goodsImagePage2 = tabPage(new HomePageFragment(), index);
						beginTran.add(R.id.fralay_main, goodsImagePage2);
					} else
						beginTran.show(goodsImagePage2);
				}else{
					if (goodsPage2 == null) {
						goodsPage2 = tabPage(new NoADFragment(), index);
						beginTran.add(R.id.fralay_main, goodsPage2);
					} else
						beginTran.show(goodsPage2);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage2 == null) {
					userPage2 = new UserFragment();
					beginTran.add(R.id.fralay_main, userPage2);
				} else
					beginTran.show(userPage2);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage2 == null) {
					tomorrowPage2 = tabPage(new NoADFragment(), index);
					beginTran.add(R.id.fralay_main, tomorrowPage2);
				} else
					beginTran.show(tomorrowPage2);
			}
			break;
		case 3:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage3 == null) {
					brandsPage3 = new BrandsFragment();
					beginTran.add(R.id.fralay_main, brandsPage3);
				} else
					beginTran.show(brandsPage3);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage3 == null) {
						goodsImagePage3 = tabPage(new HomePageFragment(), index);
						beginTran.add(R.id.fralay_main, goodsImagePage3);
					} else
						beginTran.show(goodsImagePage3);
				}else{
					if (goodsPage3 == null) {
						goodsPage3 = tabPage(new NoADFragment(), index);
						beginTran.add(R.id.fralay_main, goodsPage3);
					} else
						beginTran.show(goodsPage3);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage3 == null) {
					userPage3 = new UserFragment();
					beginTran.add(R.id.fralay_main, userPage3);
				} else
					beginTran.show(userPage3);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage3 == null) {
					tomorrowPage3 = tabPage(new NoADFragment(), index);
					beginTran.add(R.id.fralay_main, tomorrowPage3);
				} else
					beginTran.show(tomorrowPage3);
			}
			break;
		case 4:
			updateTabState(index);
			if ("brands".equals(AppConfig.tabType)) {
				if (brandsPage4 == null) {
					brandsPage4 = new BrandsFragment();
					beginTran.add(R.id.fralay_main, brandsPage4);
				} else
					beginTran.show(brandsPage4);
			} else if ("goods".equals(AppConfig.tabType)) {
				if(((TabItem) (tabItems.get(index))).hasHeader()){ //判断是否含有图片头
					if (goodsImagePage4 == null) {
						goodsImagePage4 = tabPage(new HomePageFragment(), index);
						beginTran.add(R.id.fralay_main, goodsImagePage4);
					} else
						beginTran.show(goodsImagePage4);
				}else{
					if (goodsPage4 == null) {
						goodsPage4 = tabPage(new NoADFragment(), index);
						beginTran.add(R.id.fralay_main, goodsPage4);
					} else
						beginTran.show(goodsPage4);
				}
				
			} else if ("user".equals(AppConfig.tabType)) {
				if (userPage4 == null) {
					userPage4 = new UserFragment();
					beginTran.add(R.id.fralay_main, userPage4);
				} else
					beginTran.show(userPage4);
			} else if ("tomorrow".equals(AppConfig.tabType)) {
				if (tomorrowPage4 == null) {
					tomorrowPage4 = tabPage(new NoADFragment(), index);
					beginTran.add(R.id.fralay_main, tomorrowPage4);
				} else
					beginTran.show(tomorrowPage4);
			}
			break;

		// An index outside 0 to 4 still commits the hide-all transaction, leaving the content
		// frame blank.
		default:
			break;
		}
		beginTran.commit();
	}

	/**
	 * 给tab页带上所选tab的参数（cid、type、nid、img）
	 */
	private <T extends Fragment> T tabPage(T page, int index) {
		// Every page built here gets "cid" fixed to "0" plus the tab's type, nid and url; brands
		// and user pages are created without these arguments.
		TabItem item = (TabItem) tabItems.get(index);
		Bundle bundle = new Bundle();
		bundle.putString("cid", "0");
		bundle.putString("type", item.getType());
		bundle.putString("nid", item.getNid());
		bundle.putString("img", item.getUrl());
		page.setArguments(bundle);
		return page;
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.img_left_menu: // 左菜单
			toggle();
			break;

		case R.id.img_sign_in: // 签到
			// Logged in: opens CheckActivity with the last sign-in reply values. Not logged in:
			// opens LoginActivity with "isBack" and shows a toast.
			if (isLoggedIn) {
				intent = new Intent(this, CheckActivity.class);
				intent.putExtra("add", signAdd);// 签到送积分
				intent.putExtra("next", signNext);
				intent.putExtra("isSign", signedFlag); // 签到状态，判断是否已经签到
				intent.putExtra("times", signTimes); // 连续签到天数
			} else {
				intent = new Intent(this, LoginActivity.class).putExtra("isBack", true);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;

		case R.id.linlay_collect: // 收藏
			if (isLoggedIn) {
				intent = new Intent(this, CollectAty.class);
			} else {
				intent = new Intent(this, LoginActivity.class).putExtra("isBack", true);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;
		case R.id.linlay_sgin: // 签到
			if (isLoggedIn) {
				intent = new Intent(this, CheckActivity.class);
				intent.putExtra("add", signAdd);
				intent.putExtra("next", signNext);
				intent.putExtra("isSign", signedFlag);
				intent.putExtra("times", signTimes);
			} else {
				intent = new Intent(this, LoginActivity.class).putExtra("isBack", true);
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;
		case R.id.linlay_login: // 登录，到用户页
			// Reads the preference directly instead of isLoggedIn; both come from the same
			// "isLogin" key loaded in onResume.
			intent = preferences.getBoolean("isLogin", false) ? new Intent(
					this, AfterLoginAty.class) : new Intent(this, LoginActivity.class).putExtra("isBack", true);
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
		// AppUtil is set up before anything else, because getVersion, hash and isNetworkAvailable
		// are used by the calls below.
		AppUtil.getInstance().activity = this;
		AppUtil.getInstance().init(this);

		bindViews();
		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(true);
		// 添加手势事件
		mainFrame.setOnTouchListener(this);

		// Stays visible until the navigation request succeeds or fails, both of which hide it.
		loadingLayout.setVisibility(View.VISIBLE);
		checkUpdate();

		initTabLists();
		requestNavigation();

		fragmentManager = getSupportFragmentManager();
		// After recreation the page fields start out null, so restored fragments would remain
		// underneath the new ones; each one is removed, and executePendingTransactions makes the
		// removal take effect at once so the next findFragmentById returns the next fragment and
		// the loop ends.
		Fragment restored; // 重建时去掉恢复的tab页，导航数据回来后再按tab添加
		while (savedInstanceState != null && (restored = fragmentManager.findFragmentById(R.id.fralay_main)) != null) {
			fragmentManager.beginTransaction().remove(restored).commit();
			fragmentManager.executePendingTransactions();
		}
		initSlidingMenu(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the pair matches the activity's
		// lifetime.
		registerReceiver(closeMenuReceiver, new IntentFilter("action_close_menu"));
		statistics = Frontia.getStatistics();

	}

	@Override
	protected void onDestroy() {
		// Set before anything else so that navigation and update replies arriving after this point
		// are ignored.
		destroyed = true;
		unregisterReceiver(closeMenuReceiver);
		super.onDestroy();
	}

	// 侧边栏隐藏接收器：LeftFragment 的第一行发出 "action_close_menu"
	private BroadcastReceiver closeMenuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			toggle();
		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		// The event comes from dispatchTouchEvent in window coordinates, which is why it is tested
		// against the frame's global visible rect and not its local bounds.
		Rect frameRect = new Rect(); // 只有按在内容区上的手势才隐藏/显示底部栏
		isTouchDown = mainFrame.getGlobalVisibleRect(frameRect) && frameRect.contains((int) e.getX(), (int) e.getY());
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
			// The back key is consumed (returns true) and opens a confirm dialog instead of
			// closing; only the dialog's OK button finishes the activity.
			AlertDialog ad = new AlertDialog.Builder(MainAty.this).create();
			Window window;

			window = ad.getWindow();
			ad.show();
			// Set after show(), so the custom layout replaces the content the AlertDialog installs
			// while it is being shown.
			window.setContentView(R.layout.layout_dialog);

			okText = (TextView) window.findViewById(R.id.tv_ok);
			cancelText = (TextView) window.findViewById(R.id.tv_cancel);
			okText.setOnClickListener(new ExitConfirmListener(this));
			cancelText.setOnClickListener(new ExitCancelListener(this, ad));
			return true;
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
		// Pairs with pageviewStart in onResume so each visible period is recorded as one page
		// view.
		statistics.pageviewEnd(this, "主界面");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on each resume so that logging in or out on another screen takes effect on
		// return.
		preferences = getSharedPreferences("AppData", MODE_PRIVATE);
		boolean isNightMode = preferences.getBoolean("isNight", false);
		isLoggedIn = preferences.getBoolean("isLogin", false);

		String userName = preferences.getString("userName", "");
		// -1 marks that no integral is cached; the text is then left unchanged unless the
		// logged-out branch below resets it to 0.
		int integral = preferences.getInt("integral", -1);
		int uid = preferences.getInt("uid", 0);
		String avatarUrl = preferences.getString("avatar", "");


		AppUtil.getInstance().setNightMode(getWindow(), isNightMode);

		if (-1 != integral) {
			integralText.setText(integral + "");
		}

		if (isLoggedIn) {
			loginText.setText(userName);
			ImageLoader.getInstance().displayImage(avatarUrl, userAvatarImage); // 显示用户头像
			// Online, both requests refresh the favourites count, sign-in data and integral
			// asynchronously; offline, only the cached integral is shown, read with 0 as the
			// default.
			if (AppUtil.getInstance().isNetworkAvailable(this)) { // 有网络则获取最新的签到信息和最新收藏数，否则显示缓存的信息
				requestCollect("0", uid, 1);	
				requestSignIn(uid);
			} else {				
				int userScore = preferences.getInt("integral", 0); // 没有网络就显示缓存中的数据
				integralText.setText(userScore + "");
			}

		} else {
			// The logged-out state resets every user field, since a previous user's values could
			// still be on screen.
			loginText.setText("登陆");
			favCountText.setText(0 + "");
			integralText.setText(0 + "");
			userAvatarImage
					.setImageResource(R.drawable.avater_unlogin);
		}

		statistics.pageviewStart(this, "主界面");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// A mostly horizontal move shows the bottom bar and a mostly vertical one hides it; equal
		// magnitudes change nothing. For example, distanceX 3 and distanceY -10 gives 3 < 10, so
		// the bar hides.
		if (isTouchDown) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else if (Math.abs(distanceX) < Math.abs(distanceY)) {
				bottomLayout.setVisibility(View.GONE);
			}
		}

		// Returning false keeps the scroll unconsumed, so lists underneath still scroll normally.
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 内容区的商品列表等子view会先消费触摸，mainFrame的onTouch收不到，所以在这里（窗口坐标）交给手势识别
		gestureDetector.onTouchEvent(ev);
		// The detector only watches the events; the normal dispatch result is returned unchanged,
		// so child views still handle every touch.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStart() {
		// Checked on every start, so the no-network dialog reappears each time the screen comes
		// back while offline.
		if (!AppUtil.getInstance().isNetworkAvailable(this)) { // 没有网络，弹窗提示用户
			AlertDialog ad = new AlertDialog.Builder(MainAty.this).create();
			Window window;

			window = ad.getWindow();
			ad.show();
			window.setContentView(R.layout.layout_dialog_net);

			okNetText = (TextView) window.findViewById(R.id.tv_ok_net);
			cancelNetText = (TextView) window.findViewById(R.id.tv_cancel_net);
			// OK opens the system settings and closes the dialog; cancel only closes it.
			okNetText.setOnClickListener(new NetSettingsListener(this, ad));
			cancelNetText.setOnClickListener(new NetCancelListener(this, ad));

		}

		super.onStart();
	}

	/**
	 * 收藏数：收藏列表第一页带回的总数
	 */
	static class CollectResponseHandler extends TextHttpResponseHandler {
		/**
		 * A static nested class holding an explicit activity reference; the same pattern is used
		 * by every handler and listener below.
		 */
		private final MainAty aty;

		CollectResponseHandler(MainAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				List<Category> list = new ParserJsonUtil().categoryList(new JSONObject(body));
				// The total count is read from the first parsed category; a null or empty list
				// shows "0", and a parse error leaves the previous count unchanged.
				aty.favCountText.setText(list == null || list.isEmpty() ? "0" : list.get(0).getNum());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		}
	}

	/**
	 * 签到信息：送的积分、连续天数、是否已签到和总积分（总积分也缓存下来，没网时显示）
	 */
	static class SignInResponseHandler extends TextHttpResponseHandler {
		private final MainAty aty;

		SignInResponseHandler(MainAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				SignIn signIn = new ParserJsonUtil().signIn(new JSONObject(body));
				// A null result changes nothing; otherwise the integral is both displayed and
				// written to preferences, which is the value onResume shows when offline.
				if (signIn != null) {
					aty.signAdd = signIn.getAdd();
					aty.signNext = signIn.getNext();
					aty.signTimes = signIn.getTimes();
					aty.signedFlag = signIn.isHadesing();
					aty.integralText.setText(signIn.getIntegral() + "");
					aty.preferences.edit().putInt("integral", signIn.getIntegral()).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		}
	}

	/**
	 * 导航数据：生成底部tab，给五个tab布局加点击事件，打开第一个tab
	 */
	static class NavigationResponseHandler extends TextHttpResponseHandler {
		private final MainAty aty;

		NavigationResponseHandler(MainAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			if (aty.destroyed) {
				return;
			}
			// The loading layout is hidden on success and on failure alike; a failure leaves the
			// tabs without click listeners.
			aty.loadingLayout.setVisibility(View.GONE);
			List<TabItem> items = new ArrayList<TabItem>();
			for (TitleBean bean : new JSonUtil().resolveTitle(body)) {
				items.add(new TabItem(bean));
			}
			aty.tabItems = items;
			LinearLayout[] tabLayouts = { aty.oneMainLayout, aty.twoMainLayout,
					aty.threeMainLayout, aty.fourMainLayout, aty.fiveMainLayout };
			// Bounded by both lengths: with more than five items the extra ones get no layout, and
			// with fewer the remaining layouts get no listener.
			for (int i = 0; i < tabLayouts.length && i < items.size(); i++) {
				// Copied into a final local so each listener captures its own tab index instead of
				// the loop variable.
				final int index = i;
				tabLayouts[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						aty.switchTab(index);
					}
				});
			}
			// Tab 0 is opened only when at least one item exists, since switchTab reads
			// tabItems.get(index).
			if (!items.isEmpty()) {
				aty.switchTab(0);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			aty.loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查更新：有新版本时弹出更新对话框
	 */
	static class UpdateResponseHandler extends TextHttpResponseHandler {
		private final MainAty aty;

		UpdateResponseHandler(MainAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			if (aty.destroyed) {
				return;
			}
			try {
				JSONObject response = new JSONObject(body);
				// The update dialog opens only when "err" is true and data.needup is true; url,
				// newv and msg are passed to UpdateManager, and a missing key ends in the JSON
				// catch.
				if (response.getBoolean("err")) {
					JSONObject obj = response.getJSONObject("data");
					if (obj.getBoolean("needup")) {
						new UpdateManager(aty, obj.getString("url"),
								obj.getString("newv"), obj.getString("msg"))
								.checkUpdateInfo();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		}
	}

	/**
	 * 退出
	 */
	static class ExitConfirmListener implements View.OnClickListener {
		private final MainAty aty;

		ExitConfirmListener(MainAty aty) {
			this.aty = aty;
		}

		@Override
		public void onClick(View v) {
			// Finishing the activity also removes its dialog window.
			aty.finish();
		}
	}

	/**
	 * 取消退出
	 */
	static class ExitCancelListener implements View.OnClickListener {
		private final AlertDialog ad;

		ExitCancelListener(MainAty aty, AlertDialog ad) {
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			ad.dismiss();
		}
	}

	/**
	 * 去设置网络
	 */
	static class NetSettingsListener implements View.OnClickListener {
		private final MainAty aty;
		private final AlertDialog ad;

		NetSettingsListener(MainAty aty, AlertDialog ad) {
			this.aty = aty;
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			// Opens the general system settings screen, not a network-specific one, and then
			// closes the dialog.
			aty.startActivity(new Intent(Settings.ACTION_SETTINGS));
			ad.dismiss();
		}
	}

	/**
	 * 关闭无网络提示
	 */
	static class NetCancelListener implements View.OnClickListener {
		private final AlertDialog ad;

		NetCancelListener(MainAty aty, AlertDialog ad) {
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			ad.dismiss();
		}
	}
}
