package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.BrandDetailActivity;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.SearchActivity;
import com.example.newniceclient.activity.SortActivity;
import com.example.newniceclient.activity.WebActivity;
import com.example.newniceclient.activity.ZhuanTiActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.fragment.HomePageFragment;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvirio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** The goods screens: home, goods/tomorrow and brands tabs, side menu, category, topic, search; app start. */
public class GoodsJobsTest extends ShopTestBase {

	/** Taps tab i of the main screen's strip and returns the list with the given id in that tab. */
	static ListView tab(MainActivity main, int i, int list) {
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.secondtitle);
		assertTrue(waitFor(() -> strip.getChildCount() == 4));
		strip.getChildAt(i).performClick();
		String tag = "android:switcher:" + R.id.vPager + ":" + i;
		assertTrue(waitFor(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null;
		}));
		return (ListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(list);
	}

	/** The texts of every row the list's adapter holds (headers and footer left out). */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** How often each title stands in the rows, e.g. "a=1 b=1". */
	static String counts(ListView list, String... titles) {
		String all = String.join("\n", rows(list)), out = "";
		for (String t : titles) {
			out += " " + t + "=" + (all.split(t, -1).length - 1);
		}
		return out.trim();
	}

	/** The deepest clickable view on screen under root showing the text, or null. */
	static View clickable(View root, String text) {
		if (root.getVisibility() != View.VISIBLE || !texts(root).contains(text)) {
			return null;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = clickable(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return root.hasOnClickListeners() ? root : null;
	}

	/** Lets the HTTP threads answer and the screen draw for a while (half a second). */
	static void settle() {
		for (int i = 0; i < 10; i++) {
			pass(50);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Drags the list up until its last row (the footer) is in view. */
	static void toEnd(ListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			pass(20);
		}
	}

	/** The footer's text. */
	static String footer(ListView list) {
		ListAdapter a = list.getAdapter();
		return ((TextView) a.getView(a.getCount() - 1, null, list)).getText().toString();
	}

	/** Taps ad number i of the home tab's carousel (the user swipes to it first). */
	static void tapAd(ListView home, int i) {
		assertTrue(waitFor(() -> home.findViewById(R.id.round_dot_linear) != null));
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager_advertisement);
		int n = ((ViewGroup) home.findViewById(R.id.round_dot_linear)).getChildCount();
		pager.setCurrentItem(pager.getCurrentItem() / n * n + i, false);
		settle();
		for (int k = 0; k < pager.getChildCount(); k++) {
			if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
				pager.getChildAt(k).performClick();
			}
		}
	}

	/** A finger pulling the list down from its top. */
	static void pullDown(ListView list) {
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
			pass(20);
		}
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 500; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void homeTab() {
		Set<Thread> others = loops(HomePageFragment.class);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		ListView home = tab(main, 0, R.id.one_listview);
		assertTrue(waitFor(() -> rows(home).size() == 2));
		assertTrue(rows(home).get(0).contains("纯棉短袖T恤 女款"));
		assertTrue(waitFor(() -> home.findViewById(R.id.round_dot_linear) != null));
		assertEquals(6, ((ViewGroup) home.findViewById(R.id.round_dot_linear)).getChildCount());
		// the footer brings page 2
		toEnd(home);
		assertTrue(waitFor(() -> rows(home).size() >= 4));
		assertTrue(rows(home).get(2).contains("硅胶隔热垫 2片装"));
		assertEquals("纯棉短袖T恤 女款=1 硅胶隔热垫 2片装=1", counts(home, "纯棉短袖T恤 女款", "硅胶隔热垫 2片装"));
		// on to the last page; pulled down: page 1 again, and the footer brings page 2 again
		assertTrue(waitFor(() -> {
			toEnd(home);
			return "已全部加载".equals(footer(home));
		}));
		pullDown(home);
		assertTrue(waitFor(() -> rows(home).size() == 2));
		toEnd(home);
		assertTrue(waitFor(() -> rows(home).size() >= 4));
		// the first ad is a web page
		tapAd(home, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("夏季促销", web.getStringExtra("title_name"));
		assertEquals("http://www.shop.example/page/promo.html", web.getStringExtra("url"));
		// away (one tab at a time) and back: the left carousel stops turning; the new one has its own
		// 6 dots, the first lit
		Set<Thread> turning = loops(HomePageFragment.class);
		turning.removeAll(others);
		assertTrue(!turning.isEmpty());
		tab(main, 1, R.id.zhuanqu_listview);
		tab(main, 2, R.id.one_listview);
		assertTrue(waitFor(() -> turning.stream().noneMatch(Thread::isAlive)));
		tab(main, 1, R.id.zhuanqu_listview);
		View again = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":0").getView();
		assertTrue(waitFor(() -> again.findViewById(R.id.round_dot_linear) != null));
		ViewGroup dots = (ViewGroup) again.findViewById(R.id.round_dot_linear);
		assertEquals(6, dots.getChildCount());
		assertEquals(R.drawable.round_hot_selected_bg, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// the app is closed while the home tab waits for its ads: their answer builds nothing, no crash
		tab(main, 2, R.id.one_listview);
		synchronized (System.getProperties().get(ShopServer.class.getName())) {
			tab(main, 1, R.id.zhuanqu_listview);
			c.pause().stop().destroy();
		}
		settle();
	}

	@Test
	public void goodsTabs() {
		MainActivity main = open(MainActivity.class, null);
		ListView nine = tab(main, 3, R.id.one_listview);
		assertTrue(waitFor(() -> rows(nine).size() == 2));
		assertEquals("USB数据线 1米=1 硅胶隔热垫 2片装=1 手机支架 桌面款=1",
				counts(nine, "USB数据线 1米", "硅胶隔热垫 2片装", "手机支架 桌面款"));
		ListView tomorrow = tab(main, 2, R.id.one_listview);
		assertTrue(waitFor(() -> rows(tomorrow).size() >= 2));
		assertTrue(rows(tomorrow).get(0).contains("蓝牙耳机 入耳式"));
		// page 2 (one goods) comes on at the footer, each goods once, then the end is shown
		toEnd(tomorrow);
		assertTrue(waitFor(() -> rows(tomorrow).size() == 3 && "已全部加载".equals(footer(tomorrow))));
		settle();
		assertEquals("蓝牙耳机 入耳式=1 真丝睡衣套装=1 充电宝 10000毫安=1 凉感床品 夏款=1 草编凉帽 新款=1",
				counts(tomorrow, "蓝牙耳机 入耳式", "真丝睡衣套装", "充电宝 10000毫安", "凉感床品 夏款", "草编凉帽 新款"));
		// pulled down: page 1 again, then page 2, each goods once
		pullDown(tomorrow);
		assertTrue(texts(tomorrow).contains("正在刷新…"));
		assertTrue(waitFor(() -> !texts(tomorrow).contains("正在刷新…") && rows(tomorrow).size() >= 2));
		toEnd(tomorrow);
		assertTrue(waitFor(() -> rows(tomorrow).size() == 3));
		settle();
		assertEquals("蓝牙耳机 入耳式=1 草编凉帽 新款=1", counts(tomorrow, "蓝牙耳机 入耳式", "草编凉帽 新款"));
	}

	@Test
	public void brandsTab() {
		MainActivity main = open(MainActivity.class, null);
		ListView brands = tab(main, 1, R.id.zhuanqu_listview);
		assertTrue(waitFor(() -> rows(brands).size() == 4));
		assertTrue(rows(brands).get(0).contains("全场5折起"));
		// scrolled on: page 2, then an empty page ends the paging and drops the footer
		assertTrue(waitFor(() -> {
			toEnd(brands);
			return brands.getFooterViewsCount() == 0;
		}));
		settle();
		assertEquals("棉语 夏装专场=1 型男馆 男装周=1 家居节=1 数码周=1 夏日清凉=1",
				counts(brands, "棉语 夏装专场", "型男馆 男装周", "家居节", "数码周", "夏日清凉"));
		pullDown(brands);
		clickable(brands, "棉语 夏装专场").performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("bid"));
		assertEquals("棉语 夏装专场", detail.getStringExtra("title"));
		assertEquals("http://www.shop.example/img/brand_1_cover.png", detail.getStringExtra("head_img_url"));
		assertTrue(Long.parseLong(detail.getStringExtra("end_time")) > System.currentTimeMillis() / 1000 + 4 * 86400);
	}

	@Test
	public void sideMenu() {
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.left_re).performClick();
		ListView left = (ListView) main.findViewById(R.id.left_list);
		assertTrue(waitFor(() -> left.getVisibility() == View.VISIBLE && rows(left).size() == 5));
		assertEquals("[全部\n, 女装\n, 男装\n, 数码\n, 家居\n]", rows(left).toString());
		left.performItemClick(null, 1, 1);
		Intent sort = shadowOf(main).getNextStartedActivity();
		assertEquals(SortActivity.class.getName(), sort.getComponent().getClassName());
		assertEquals("12", sort.getStringExtra("cid"));
		assertEquals("女装", sort.getStringExtra("title"));
		main.findViewById(R.id.left_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// about: the page named by the server's settings
		assertTrue(waitFor(() -> !new SharedPrefeUtil().getSystemSetting(main, "about").isEmpty()));
		main.findViewById(R.id.left_about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("http://www.shop.example/page/about.html", about.getStringExtra("url"));
		assertEquals("关于凑贝", about.getStringExtra("title_name"));
	}

	@Test
	public void categoryList() {
		SortActivity a = open(SortActivity.class, extras("cid", "12", "title", "女装"));
		assertTrue(waitFor(() -> a.findViewById(R.id.one_listview) != null));
		ListView list = (ListView) a.findViewById(R.id.one_listview);
		assertTrue(waitFor(() -> rows(list).size() == 2));
		assertEquals("女装", text(a, R.id.tv_title));
		assertNotNull(list.findViewById(R.id.img_zhuanti_head));
		assertEquals("纯棉短袖T恤 女款=1 雪纺连衣裙 夏=1 防晒开衫 薄款=1",
				counts(list, "纯棉短袖T恤 女款", "雪纺连衣裙 夏", "防晒开衫 薄款"));
	}

	@Test
	public void topic() {
		ZhuanTiActivity a = open(ZhuanTiActivity.class, extras("data", "1"));
		assertTrue(waitFor(() -> a.findViewById(R.id.one_listview) != null));
		ListView list = (ListView) a.findViewById(R.id.one_listview);
		assertTrue(waitFor(() -> rows(list).size() == 2));
		assertEquals("夏日专题", text(a, R.id.tv_title));
		assertNotNull(list.findViewById(R.id.img_zhuanti_head));
		assertEquals("纯棉短袖T恤 女款=1 男士休闲短裤=1 防晒开衫 薄款=1",
				counts(list, "纯棉短袖T恤 女款", "男士休闲短裤", "防晒开衫 薄款"));
	}

	@Test
	public void search() {
		SearchActivity a = open(SearchActivity.class, null);
		ListView results = (ListView) a.findViewById(R.id.search_list_t);
		ListView history = (ListView) a.findViewById(R.id.search_list);
		// 5 goods hold "款": page 1 shows 4, the footer brings the 5th, the next time it says no more
		search(a, "款");
		assertTrue(waitFor(() -> rows(results).size() == 2));
		toEnd(results);
		assertTrue(waitFor(() -> rows(results).size() == 3));
		toEnd(results);
		assertTrue(waitFor(() -> "亲，没有更多了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("已全部加载", footer(results));
		assertEquals("纯棉短袖T恤 女款=1 草编凉帽 新款=1", counts(results, "纯棉短袖T恤 女款", "草编凉帽 新款"));
		// a new keyword replaces the results
		search(a, "纯棉");
		assertTrue(waitFor(() -> rows(results).size() == 1));
		assertEquals("纯棉短袖T恤 女款=1 男士纯棉POLO衫=1 草编凉帽 新款=0",
				counts(results, "纯棉短袖T恤 女款", "男士纯棉POLO衫", "草编凉帽 新款"));
		search(a, "没有这种货");
		assertTrue(waitFor(() -> a.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, results.getVisibility());
		// cleared text: the history, newest first; a tap searches it again
		a.findViewById(R.id.search_delete_all).performClick();
		settle();
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("[没有这种货\n, 纯棉\n, 款\n]", rows(history).toString());
		history.performItemClick(history.getAdapter().getView(2, null, history), 2, 2);
		assertTrue(waitFor(() -> results.getVisibility() == View.VISIBLE && rows(results).size() == 1));
		assertEquals("纯棉", ((EditText) a.findViewById(R.id.search_insert)).getText().toString());
		a.findViewById(R.id.history_delete).performClick();
		assertEquals(View.GONE, history.getVisibility());
		a.findViewById(R.id.search_delete_all).performClick();
		settle();
		assertEquals("[]", rows(history).toString());
	}

	private static void search(SearchActivity a, String keyword) {
		((EditText) a.findViewById(R.id.search_insert)).setText(keyword);
		assertEquals("搜索", text(a, R.id.search_finish));
		a.findViewById(R.id.search_finish).performClick();
		assertEquals("取消", text(a, R.id.search_finish));
	}

	@Test
	public void appStart() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		// the loader is one per process: start the app again on a fresh one
		ImageLoader.getInstance().destroy();
		ShadowToast.reset();
		app.onCreate();
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ImageLoader.getInstance().getDiskCache().getDirectory().getPath().endsWith("/RalviRio/Cache/Img"));
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化成功 ", ShadowToast.getTextOfLatestToast());
	}
}
