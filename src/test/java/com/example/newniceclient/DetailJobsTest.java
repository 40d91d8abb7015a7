/*
 * Opens the goods and brand detail screens from the main screen's lists and ad, and the web screen
 * directly, checking titles, prices, countdown text, favourites, share links and buying. The list
 * helpers come from GoodsJobsTest, and countdowns are matched against COUNTDOWN with only the
 * whole days filled in. followKept keeps each detail screen's controller, so that endOnDestroy can
 * destroy the screens and then join the threads that loops found, proving their countdown and
 * carousel threads end.
 */
package com.example.newniceclient;

import static com.example.newniceclient.GoodsJobsTest.clickable;
import static com.example.newniceclient.GoodsJobsTest.counts;
import static com.example.newniceclient.GoodsJobsTest.rows;
import static com.example.newniceclient.GoodsJobsTest.started;
import static com.example.newniceclient.GoodsJobsTest.tab;
import static com.example.newniceclient.GoodsJobsTest.tapAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.newniceclient.activity.BrandDetailActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.Rebate2Activity;
import com.example.newniceclient.activity.RebateActivity;
import com.example.newniceclient.activity.WebActivity;
import com.ralvirio.android.R;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, brand detail and the web page. */
public class DetailJobsTest extends ShopTestBase {
	/**
	 * A regex once the days are formatted in: String.format(COUNTDOWN, 5) matches 剩5天3时20分10秒.
	 * Hours, minutes and seconds move with the clock, so only the days are fixed.
	 */
	private static final String COUNTDOWN = "剩%d天\\d+时\\d+分\\d+秒";

	/** Records the links a share is given (the share SDK's own dialog is not there). */
	@Implements(OnekeyShare.class)
	public static class SharedLinks {
		/**
		 * Static because Robolectric makes the shadow instances; the test reads them after a share
		 * click. They are never reset, so a read sees whichever link was set last.
		 */
		static String url, siteUrl;

		@Implementation
		public void setUrl(String link) {
			url = link;
		}

		@Implementation
		public void setSiteUrl(String link) {
			siteUrl = link;
		}
	}

	/** Opens the screen that the given one started last, keeping its controller to destroy it. */
	static <T extends Activity> ActivityController<T> followKept(Activity from, Class<T> screen) {
		// Takes the started Intent off the queue; setup runs the screen through create, start and
		// resume.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Destroys the screens; their threads then end. */
	static void endOnDestroy(Set<Thread> loops, ActivityController<?>... screens) throws InterruptedException {
		// Each thread gets up to 11 s to end after its screen is destroyed; a thread still alive
		// then fails the test.
		for (ActivityController<?> s : screens) {
			s.destroy();
		}
		for (Thread t : loops) {
			t.join(11000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	@Config(shadows = SharedLinks.class)
	public void goodsDetail() throws Exception {
		// Threads already running are recorded first, so that only the ones this test starts are
		// counted later.
		Set<Thread> earlier = loops(RebateActivity.class, Rebate2Activity.class);
		MainActivity main = open(MainActivity.class, null);
		ListView home = tab(main, 0, R.id.one_listview);
		assertTrue(waitFor(() -> rows(home).size() == 2));
		clickable(home, "纯棉短袖T恤 女款").performClick();
		ActivityController<RebateActivity> dc = followKept(main, RebateActivity.class);
		RebateActivity d = dc.get();
		assertEquals("纯棉短袖T恤 女款", text(d, R.id.tv_title));
		// The countdown is filled in asynchronously, so it is polled; goods 1 shows 5 whole days
		// left.
		assertTrue(waitFor(() -> text(d, R.id.rebate_time).matches(String.format(COUNTDOWN, 5))));
		assertEquals("纯棉短袖T恤 女款", text(d, R.id.rebate_goods_name));
		assertEquals("￥19.9 ￥39.9 5折", text(d, R.id.rebate_goods_price) + " " + text(d, R.id.rebate_goods_old_price) + " "
				+ text(d, R.id.rebate_discount));
		// favourite: log in first, then on and off
		d.findViewById(R.id.rebate_collection).performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Without a login the favourite button starts LoginActivity with isBack true.
		// PointsJobsTest.signUp then provides a logged-in user without that screen.
		assertTrue(login.getBooleanExtra("isBack", false));
		PointsJobsTest.signUp("137", "详情用户");
		d.findViewById(R.id.rebate_collection).performClick();
		assertTrue(waitFor(() -> "已收藏".equals(text(d, R.id.rebate_tv_shoucang))));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.rebate_collection).performClick();
		assertTrue(waitFor(() -> "收藏".equals(text(d, R.id.rebate_tv_shoucang))));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		// share: the shop's share link and the goods page
		d.findViewById(R.id.rebate_share).performClick();
		// The share ends with the 分享取消 toast; by then SharedLinks has caught both links.
		assertTrue(waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("http://m.shop.example/?mod=index&ac=share_goods&id=1", SharedLinks.url);
		assertEquals("http://www.shop.example/page/item_1.html", SharedLinks.siteUrl);

		// the goods ad opens the detail without an end: the countdown comes from the detail
		tapAd(home, 1);
		assertTrue(waitFor(() -> started(main) != null));
		Intent ad = shadowOf(main).peekNextStartedActivity();
		assertEquals("1", ad.getStringExtra("goods_id"));
		// The ad passes only goods_id and no end, so the detail screen must take its countdown end
		// from the goods detail reply.
		assertNull(ad.getStringExtra("end"));
		ActivityController<Rebate2Activity> d2c = followKept(main, Rebate2Activity.class);
		Rebate2Activity d2 = d2c.get();
		assertTrue(waitFor(() -> text(d2, R.id.rebate_time).matches(String.format(COUNTDOWN, 5))));
		// buy: the trade ends unpaid
		d2.findViewById(R.id.rebate_pay).performClick();
		// Buying reports 交易取消 with the trade's code appended, and the check is made right after
		// the click.
		assertEquals("交易取消10003", ShadowToast.getTextOfLatestToast());

		// leaving the screens ends their countdowns and carousels
		Set<Thread> loops = loops(RebateActivity.class, Rebate2Activity.class);
		loops.removeAll(earlier);
		// Four new threads across the two detail screens, which destroying them must end.
		assertEquals(4, loops.size());
		endOnDestroy(loops, dc, d2c);

		// goods 9 has no pictures: both detail screens count down and share
		Activity bare = open(RebateActivity.class, extras("goods_id", "9", "title", "收纳盒 三件套"));
		Activity bare2 = open(Rebate2Activity.class, extras("goods_id", "9", "title", "收纳盒 三件套"));
		// Goods 9 has no pictures, yet both screens still reach a countdown of 2 whole days.
		assertTrue(waitFor(() -> text(bare, R.id.rebate_time).matches(String.format(COUNTDOWN, 2))
				&& text(bare2, R.id.rebate_time).matches(String.format(COUNTDOWN, 2))));
		bare.findViewById(R.id.rebate_share).performClick();
		bare2.findViewById(R.id.rebate_share).performClick();
		assertTrue(waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void brandDetail() {
		MainActivity main = open(MainActivity.class, null);
		ListView brands = tab(main, 1, R.id.zhuanqu_listview);
		assertTrue(waitFor(() -> rows(brands).size() > 0));
		clickable(brands, "棉语 夏装专场").performClick();
		BrandDetailActivity b = follow(main);
		assertEquals("棉语 夏装专场", text(b, R.id.tv_title));
		// brand 1 ends in 5 days
		assertTrue(text(b, R.id.brand_detail_time).matches(String.format(COUNTDOWN, 4)));
		ListView goods = (ListView) b.findViewById(R.id.brand_detail_listview);
		assertTrue(waitFor(() -> rows(goods).size() == 2));
		assertEquals("纯棉短袖T恤 女款=1 雪纺连衣裙 夏=1 真丝睡衣套装=1", counts(goods, "纯棉短袖T恤 女款", "雪纺连衣裙 夏", "真丝睡衣套装"));
		// goods 1 itself ends in 6 days, but here it counts down to the brand's end
		clickable(goods, "纯棉短袖T恤 女款").performClick();
		// The brand's end_time extra is passed on as end, so the goods detail counts down to the
		// brand's end (4 days) and not the goods' own.
		assertEquals(b.getIntent().getStringExtra("end_time"), shadowOf(b).peekNextStartedActivity().getStringExtra("end"));
		Rebate2Activity d = follow(b);
		assertTrue(waitFor(() -> text(d, R.id.rebate_time).matches(String.format(COUNTDOWN, 4))));
		assertEquals("纯棉短袖T恤 女款", text(d, R.id.rebate_goods_name));
	}

	@Test
	public void webPage() {
		// as the side menu's "about" opens it
		Activity w = open(WebActivity.class, extras("url", "http://www.shop.example/page/about.html", "title_name", "关于凑贝"));
		assertEquals("关于凑贝", text(w, R.id.tv_title));
		WebView web = (WebView) w.findViewById(R.id.web_view);
		// The url extra is loaded exactly as given, and the title_name extra becomes the title.
		assertEquals("http://www.shop.example/page/about.html", shadowOf(web).getLastLoadedUrl());
	}
}
