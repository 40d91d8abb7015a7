/*
 * Drives the launcher path under Robolectric: the splash screen's routing and its no-network
 * dialog, the guide pager and its first-run flag, then the main screen's tabs, side menu, login
 * gate and receivers. Screens are built with Robolectric controllers, and next reads the intents
 * they started from their shadows. State carries from step to step: the StartStatus preference,
 * MyApplication's sign-in info, the shared HTTP client and the saved title message. The last step
 * rewrites the title message to check how a banner ad maps to a tab. The image disk cache's file
 * limit is checked through ImageLoader.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.FirstActivity;
import com.example.newniceclient.activity.GuideActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.fragment.BrandsFragment;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvirio.android.R;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, guide and the main screen, each opened as the launcher leads to it. */
public class MainJobsTest extends ShopTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds and resumes FirstActivity, then calls pass(2000) so the splash's delayed step has had
	 * time to run before the caller reads the next intent.
	 */
	private static FirstActivity splash() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		pass(2000);
		return first;
	}

	/**
	 * Gives the class name of the next started activity, the action of an implicit intent that has
	 * no component (so Settings.ACTION_SETTINGS can be compared), or null if nothing started. Each
	 * call consumes one intent, so repeated calls read the intents in start order.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	@Test
	public void splashScreen() throws Exception {
		FirstActivity first = splash();
		// A fresh install with the network up shows a toast starting 已通过 and goes to the guide.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已通过"));
		assertEquals(GuideActivity.class.getName(), next(first));
		assertTrue(first.isFinishing());

		// a signed-in user who has seen the guide: sign-in info fetched, then the main screen
		AccountJobsTest.signIn(context, "136");
		// Cleared first so the later wait shows that this splash run fetched the sign-in info
		// again.
		MyApplication.setIn(null);
		// isNotFirst true means the guide was seen, so the splash routes to MainActivity instead
		// of GuideActivity.
		context.getSharedPreferences("StartStatus", Context.MODE_PRIVATE).edit().putBoolean("isNotFirst", true).commit();
		first = splash();
		assertEquals(MainActivity.class.getName(), next(first));
		assertTrue("sign-in info", waitFor(() -> MyApplication.getIn() != null));

		// no network: no screen opens, the dialog offers settings (then goes on) or exit
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash shows the dialog instead of starting any screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		first = splash();
		assertEquals(null, next(first));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_net);
		assertEquals("去设置", ok.getText().toString());
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.tv_cancel_net)).getText().toString());
		// The click starts MainActivity and then the system settings, so the two next calls below
		// read them in that order.
		ok.performClick();
		assertEquals(MainActivity.class.getName(), next(first));
		assertEquals(Settings.ACTION_SETTINGS, next(first));

		// the image disk cache holds at most 100 files: of 101 new images the oldest goes
		ImageLoader.getInstance().destroy(); // set up again in this test's folders
		MyApplication.getInstance().initImageLoader(context);
		DiskCache disc = ImageLoader.getInstance().getDiskCache();
		// i runs from 0 to 100, which is 101 saves and one file over the 100-file limit, so
		// cache0, saved first, is the one to go.
		for (int i = 0; i <= 100; i++) {
			disc.save("http://www.shop.example/img/cache" + i, new ByteArrayInputStream(new byte[1]), null);
		}
		// read on disk: a get would make cache0 the newest entry before the trim runs
		File cache0 = new File(disc.getDirectory(), new HashCodeFileNameGenerator().generate("http://www.shop.example/img/cache0") + "0");
		// Polled with waitFor because the trim can happen after the save that triggered it.
		assertTrue(waitFor(() -> !cache0.exists()));
	}

	@Test
	public void guide() {
		GuideActivity guide = open(GuideActivity.class, null);
		SharedPrefeUtil prefs = new SharedPrefeUtil();
		// Opening the guide leaves both settings switched on.
		assertTrue(prefs.getSettingForQianDao(guide) && prefs.getSettingForTuiSong(guide));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager_Guide);
		View dots = guide.findViewById(R.id.guide_round_dot_linear);
		// The pager has four pages, with one dot per page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((android.view.ViewGroup) dots).getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		// Moving to the last page hides the dot row, and once that page is built it shows the
		// button that leaves the guide.
		pager.setCurrentItem(3);
		assertTrue(waitFor(() -> guide.findViewById(R.id.img_login_guide_four) != null));
		assertEquals(View.GONE, dots.getVisibility());
		guide.findViewById(R.id.img_login_guide_four).performClick();
		assertEquals(MainActivity.class.getName(), next(guide));
		// The click writes isNotFirst, which the splash reads to skip the guide next time.
		assertTrue(guide.getSharedPreferences("StartStatus", Context.MODE_PRIVATE).getBoolean("isNotFirst", false));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void main() throws Exception {
		// first run and no title reply: the spinner closes and the user is told
		AbstractHttpClient client = (AbstractHttpClient) HttpOperate.getClient().getHttpClient();
		// Rewrites every response on the shared client to 503, so the title request fails while
		// the screen is being set up.
		HttpResponseInterceptor down = (response, c) -> response.setStatusCode(503);
		client.addResponseInterceptor(down);
		ActivityController<MainActivity> failed = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			assertTrue(waitFor(() -> "您的网络信号差，请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			client.removeResponseInterceptorByClass(down.getClass());
		}
		// The loading dialog has been dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The failed screen is destroyed so it cannot affect the controller built next.
		failed.destroy();

		// with push on, as the guide leaves it
		new SharedPrefeUtil().saveSettingForTuiSong(context, true);
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		View strip = main.findViewById(R.id.secondtitle);
		// Waits for the last title to appear in the strip; the strip's text is passed as the
		// assertion message.
		assertTrue(texts(strip), waitFor(() -> texts(strip).contains("9块9")));
		// (?s) lets the dots match across line breaks, so this checks only the order of the four
		// titles.
		assertTrue(texts(strip), texts(strip).matches("(?s).*首页.*品牌.*明日预告.*9块9.*"));
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
		// The title reply has been saved to preferences.
		assertFalse(new SharedPrefeUtil().getTitleMessageFromSharedPref(main).isEmpty());

		// mSlidingMenu is static, so it is read through the class rather than through the activity
		// instance.
		assertFalse(MainActivity.mSlidingMenu.isMenuShowing());
		main.findViewById(R.id.left_re).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());

		// favourites need a login: the login screen opens, coming back afterwards
		main.findViewById(R.id.btn_heart).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// isBack tells the login screen to return here after sign-in.
		assertTrue(login.getBooleanExtra("isBack", false));

		// the title's gift button switched off and on again
		main.setClickable("0");
		assertFalse(main.findViewById(R.id.right_re).isClickable());
		main.setClickable("1");
		assertTrue(main.findViewById(R.id.right_re).isClickable());

		// closed: its receivers go with it
		ctl.destroy();
		// After destroy, no receiver in the application matches these three actions, so the screen
		// unregistered each of them.
		for (String action : new String[] { "action_change_page_brands", "action_change_page_tomorrow", "action_close_menu" }) {
			assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
		}

		// a title this version makes no tab for (the other version's "我的") before brands: the brands ad
		// still opens the brands tab
		JSONObject titles = ask(l -> new HttpOperate().getTitle(PointsJobsTest.version(), l));
		JSONArray reordered = new JSONArray();
		// The order 0, 4, 1, 2, 3 moves the fifth title into position 1, ahead of brands. A tab
		// picked by a title's index in this list would therefore land one off.
		for (int i : new int[] { 0, 4, 1, 2, 3 }) {
			reordered.put(titles.getJSONArray("data").get(i));
		}
		// Stored where getTitleMessageFromSharedPref reads it, before the next MainActivity opens.
		new SharedPrefeUtil().saveTitleMessage(context, titles.put("data", reordered).toString());
		MainActivity other = open(MainActivity.class, null);
		// Taps the ad at position 4 of the home list, the one that leads to the brands tab.
		GoodsJobsTest.tapAd((ListView) other.findViewById(R.id.one_listview), 4);
		ViewPager pager = (ViewPager) other.findViewById(R.id.vPager);
		// Passes only when the fragment at the pager's current item is BrandsFragment, whatever
		// that item's index is.
		assertTrue(waitFor(() -> ((FragmentsAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof BrandsFragment));
	}
}
