/*
 * Drives the com.ralvirio.android screens with Robolectric, opening each one the way its caller
 * does, then clicking views, sending touch and key events and waiting for content from the server.
 * It reuses signUp, started, toast and version from PointsJobsTest, and ShopTestBase's open,
 * follow, waitFor and pass. offline clears the active network in the ConnectivityManager shadow,
 * so every step after it in the same test sees no connection. shows searches the text of a whole
 * view subtree, so checks match any piece of nested text, and touch sends one raw MotionEvent at a
 * chosen time and position.
 */
package com.example.newniceclient;

import static com.example.newniceclient.PointsJobsTest.signUp;
import static com.example.newniceclient.PointsJobsTest.started;
import static com.example.newniceclient.PointsJobsTest.toast;
import static com.example.newniceclient.PointsJobsTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.CheckActivity;
import com.example.newniceclient.activity.GuideActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.SettingActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvirio.android.R;
import com.ralvirio.android.activity.AfterLoginAty;
import com.ralvirio.android.activity.CollectAty;
import com.ralvirio.android.activity.FeedBackAty;
import com.ralvirio.android.activity.FirstAty;
import com.ralvirio.android.activity.FirstGuideAty;
import com.ralvirio.android.activity.MainAty;
import com.ralvirio.android.activity.SortAty;
import com.ralvirio.android.activity.UserTaskActivity;
import com.ralvirio.android.activity.WebTaobaoAty;
import com.ralvirio.android.data.AppConfig;

import java.net.URL;
import java.time.LocalTime;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shop.ShopServer;

/** The other version's screens, opened as their callers open them. */
public class RalvirioJobsTest extends ShopTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void offline() {
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static boolean shows(Activity a, int id, String s) {
		// Substring match over all text under the view, so "积分：0" would also match longer text
		// that contains it.
		return texts(a.findViewById(id)).contains(s);
	}

	private static void touch(View v, int action, long t, float x, float y) {
		// Down time 0, event time t, meta state 0; the t values set how fast a drag goes, for
		// example 200 px over 50 ms.
		MotionEvent e = MotionEvent.obtain(0, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Each event is recycled right after dispatch and never used again.
		e.recycle();
	}

	@Test
	public void splash() throws Exception {
		// setup runs create, start and resume; with Robolectric's default mobile network the
		// screen shows the mobile-network toast.
		FirstAty a = Robolectric.buildActivity(FirstAty.class).setup().get();
		assertTrue(ShadowToast.showedToast("已通过手机网络连接！"));
		String logo = "http://www.shop.example/img/logo.png";
		// The splash stores the server's logo in the system settings and also puts it in
		// AppConfig.avatarUrl.
		assertTrue(waitFor(() -> logo.equals(new SharedPrefeUtil().getSystemSetting(a, "logo"))));
		assertEquals(logo, AppConfig.avatarUrl);
		// A broadcast with this action and a message extra shows the message as a toast.
		a.sendBroadcast(new Intent("com.jiukw.android.MESSAGE_RECEIVED_ACTION").putExtra("message", "今晚八点上新"));
		assertTrue(waitFor(() -> "今晚八点上新".equals(toast())));
		// After one second the splash moves on to FirstGuideAty and finishes.
		pass(1000);
		assertEquals(FirstGuideAty.class.getName(), started(a));
		assertTrue(a.isFinishing());

		offline();
		FirstAty b = Robolectric.buildActivity(FirstAty.class).setup().get();
		// With no network, three seconds pass without navigation and a dialog offers to exit or
		// open settings.
		pass(3000);
		assertNull(started(b));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", ((TextView) d.findViewById(R.id.tv_cancel_net)).getText().toString());
		TextView set = (TextView) d.findViewById(R.id.tv_ok_net);
		assertEquals("去设置", set.getText().toString());
		// 去设置 closes the dialog, opens the system settings screen, and a second later carries on
		// to the guide.
		set.performClick();
		assertFalse(d.isShowing());
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
		pass(1000);
		assertEquals(FirstGuideAty.class.getName(), started(b));
		FirstAty c = Robolectric.buildActivity(FirstAty.class).setup().get();
		// 退出 finishes the splash.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel_net).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void firstRun() {
		FirstGuideAty r = open(FirstGuideAty.class, null);
		// FirstGuideAty finishes at once and forwards to GuideActivity on the first run.
		assertTrue(r.isFinishing());
		GuideActivity g = follow(r);
		((ViewPager) g.findViewById(R.id.vPager_Guide)).setCurrentItem(3);
		waitFor(() -> g.findViewById(R.id.img_login_guide_four) != null);
		g.findViewById(R.id.img_login_guide_four).performClick();
		assertEquals(MainActivity.class.getName(), started(g));
		// Finishing the guide stores isFirst false, so the next FirstGuideAty goes straight to
		// MainAty.
		assertFalse(ctx.getSharedPreferences("welcome", Context.MODE_PRIVATE).getBoolean("isFirst", true));
		assertEquals(MainAty.class.getName(), started(open(FirstGuideAty.class, null)));
	}

	@Test
	public void main() throws Exception {
		MainAty m = open(MainAty.class, null);
		int[] tabs = { R.id.linlay_one_main, R.id.linlay_two_main, R.id.linlay_three_main, R.id.linlay_four_main,
				R.id.linlay_five_main };
		// The home tab is ready once its goods text appears inside the main frame.
		assertTrue(waitFor(() -> shows(m, R.id.fralay_main, "纯棉短袖T恤 女款")));
		assertEquals("首页\n品牌\n明日预告\n9块9\n我的\n", texts(m.findViewById(R.id.linlay_bottom_main)));
		// The selected home tab's label uses the highlight color.
		assertEquals(Color.parseColor("#E63955"), ((TextView) m.findViewById(R.id.tv_one_main)).getCurrentTextColor());
		assertEquals(View.GONE, m.findViewById(R.id.linlay_loading).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.img_home_title).getVisibility());
		// an up-down drag on the goods list (through the window) hides the bottom bar and scrolls the list,
		// a sideways one shows the bar again
		View root = m.getWindow().getDecorView(), bar = m.findViewById(R.id.linlay_bottom_main);
		ListView goods = (ListView) m.findViewById(R.id.one_listview);
		int first = goods.getFirstVisiblePosition();
		// The drag moves 200 px upward in 50 ms.
		touch(root, MotionEvent.ACTION_DOWN, 0, 200, 400);
		touch(root, MotionEvent.ACTION_MOVE, 50, 200, 200);
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(goods.getFirstVisiblePosition() > first);
		// The next move is 180 px sideways with no vertical change, which brings the bar back.
		touch(root, MotionEvent.ACTION_MOVE, 100, 20, 200);
		touch(root, MotionEvent.ACTION_UP, 110, 20, 200);
		assertEquals(View.VISIBLE, bar.getVisibility());
		m.findViewById(R.id.img_left_menu).performClick();
		assertTrue(m.getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) m.findViewById(R.id.left_list);
		assertTrue(waitFor(() -> menu.getVisibility() == View.VISIBLE));
		touch(root, MotionEvent.ACTION_DOWN, 200, 200, 400); // a drag on the open menu leaves the bar
		touch(root, MotionEvent.ACTION_MOVE, 250, 200, 200);
		touch(root, MotionEvent.ACTION_UP, 260, 200, 200);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Clicking the first menu entry closes the menu.
		menu.performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> !m.getSlidingMenu().isMenuShowing()));
		// Index 0 is unused because the home tab was checked above; each later entry is text that
		// only that tab shows.
		String[] seen = { "", "棉语 夏装专场", "蓝牙耳机 入耳式", "USB数据线 1米", "积分：0" };
		for (int i = 1; i < 5; i++) {
			m.findViewById(tabs[i]).performClick();
			String s = seen[i];
			assertTrue(s, waitFor(() -> shows(m, R.id.fralay_main, s)));
		}
		assertFalse(shows(m, R.id.fralay_main, "纯棉短袖T恤 女款"));
		// The 我的 tab shows its own title bar and hides the main title and the menu button.
		assertEquals(View.VISIBLE, m.findViewById(R.id.rellay_five_title).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.rellay_title).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.img_left_menu).getVisibility());
		// Back on 9块9 the title text changes at once, while the 我的 content leaves the frame later.
		m.findViewById(tabs[3]).performClick();
		assertEquals("9块9", text(m, R.id.tv_title));
		assertTrue(waitFor(() -> !shows(m, R.id.fralay_main, "积分：0")));
		assertEquals(View.VISIBLE, m.findViewById(R.id.img_left_menu).getVisibility());

		// signed out: sign-in and favourites ask for the login
		m.findViewById(tabs[0]).performClick();
		// While signed out, both actions show the login toast and open LoginActivity.
		for (int id : new int[] { R.id.img_sign_in, R.id.linlay_collect }) {
			m.findViewById(id).performClick();
			assertEquals("请先登录！", toast());
			assertEquals(LoginActivity.class.getName(), started(m));
		}
		// Back, both down and up, opens the exit dialog without finishing; 取消 closes it and keeps
		// the screen.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing() && !m.isFinishing());
		exit.findViewById(R.id.tv_cancel).performClick();
		assertFalse(exit.isShowing() || m.isFinishing());

		// signed in: name, favourites count and points; sign-in, favourites and profile open
		String uid = signUp("135", "首页用户");
		// One favourite, so the count shows 1 next to the 100 registration points.
		ask(l -> new HttpOperate().collect("1", uid, version(), l));
		MainAty n = open(MainAty.class, null);
		assertTrue(waitFor(() -> "1".equals(text(n, R.id.tv_fav_count)) && "100".equals(text(n, R.id.tv_integral))));
		assertEquals("首页用户", text(n, R.id.tv_login_five));
		n.findViewById(R.id.linlay_sgin).performClick();
		Intent sign = shadowOf(n).getNextStartedActivity();
		assertEquals(CheckActivity.class.getName(), sign.getComponent().getClassName());
		// The sign entry tells CheckActivity that today is unsigned and that signing adds 2.
		assertFalse(sign.getBooleanExtra("isSign", true));
		assertEquals(2, sign.getIntExtra("add", 0));
		n.findViewById(R.id.linlay_collect).performClick();
		assertEquals(CollectAty.class.getName(), started(n));
		n.findViewById(R.id.linlay_login).performClick();
		assertEquals(AfterLoginAty.class.getName(), started(n));
		n.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming the exit dialog finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(n.isFinishing());
		// turned (recreated) while its tabs load: the old screen's late answer builds nothing; one home page, not
		// the restored one under a new one
		MainAty r;
		// Setup and recreate both run while holding the lock of the object published in system
		// properties under ShopServer's class name, so anything the server does under that same
		// lock waits until the recreated screen exists.
		synchronized (System.getProperties().get(ShopServer.class.getName())) {
			r = Robolectric.buildActivity(MainAty.class).setup().recreate().get();
		}
		assertTrue(waitFor(() -> r.findViewById(R.id.linlay_loading).getVisibility() == View.GONE
				&& shows(r, R.id.fralay_main, "纯棉短袖T恤 女款")));
		// Exactly one page sits in the main frame.
		assertEquals(1, ((ViewGroup) r.findViewById(R.id.fralay_main)).getChildCount());
		assertNotSame(r.getSlidingMenu(), MainActivity.mSlidingMenu); // no static field keeps the screen's menu
	}

	@Test
	public void profile() throws Exception {
		signUp("135", "资料用户");
		AfterLoginAty a = open(AfterLoginAty.class, null);
		assertEquals("资料用户", text(a, R.id.tv_user_name));
		ImageView avatar = (ImageView) a.findViewById(R.id.img_user_SmallImg);
		// A new account has no avatar, so the signed-out avatar drawable is shown.
		assertEquals(R.drawable.avater_unlogin, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		Button phone = (Button) a.findViewById(R.id.btn_checkphone), email = (Button) a.findViewById(R.id.btn_checkemail);
		// The phone check turns to 已完成 and is disabled, while the email check is still offered.
		assertTrue(waitFor(() -> "已完成".equals(phone.getText().toString())));
		assertFalse(phone.isEnabled());
		assertEquals("验证邮箱", email.getText().toString());
		email.performClick();
		Intent task = shadowOf(a).getNextStartedActivity();
		assertEquals(UserTaskActivity.class.getName(), task.getComponent().getClassName());
		assertEquals("验证邮箱", task.getStringExtra("title"));
		// The email task opens UserTaskActivity with the task page and a hex token.
		assertTrue(task.getStringExtra("taskUrl").matches(
				"http://www\\.shop\\.example/page/task_email\\.html\\?from=task&token=[0-9a-f]+"));
		a.findViewById(R.id.img_top_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void taskPage() {
		String url = "http://www.shop.example/page/task_email.html?from=task&token=5f3a";
		// Opened with the extras its caller sends: the page url and the title.
		UserTaskActivity a = open(UserTaskActivity.class, extras("taskUrl", url, "title", "验证邮箱"));
		WebView web = (WebView) a.findViewById(R.id.web_content);
		ShadowWebView w = shadowOf(web);
		View progress = a.findViewById(R.id.linlay_pgBar);
		assertEquals("验证邮箱", text(a, R.id.tv_top_title));
		assertEquals(url, w.getLastLoadedUrl());
		// The progress bar shows while the first page loads.
		assertEquals(View.VISIBLE, progress.getVisibility());
		// a link in the page, then back, forward and refresh
		w.pushEntryToHistory(url);
		// The shadow WebView keeps no history of its own, so entries are pushed to give back and
		// forward something to act on.
		web.loadUrl("http://www.shop.example/page/help.html");
		w.pushEntryToHistory("http://www.shop.example/page/help.html");
		a.findViewById(R.id.img_pre).performClick();
		assertEquals(1, w.getGoBackInvocations());
		// Going back shows the progress bar again.
		assertEquals(View.VISIBLE, progress.getVisibility());
		a.findViewById(R.id.img_next).performClick();
		assertEquals(1, w.getGoForwardInvocations());
		// Reporting a finished page load to the client lets the screen hide the progress bar.
		w.performSuccessfulPageLoadClientCallbacks();
		a.findViewById(R.id.img_fresh).performClick();
		// Refresh loads the screen's task url, not the help page loaded last.
		assertEquals(url, w.getLastLoadedUrl());
		assertTrue(waitFor(() -> progress.getVisibility() == View.GONE));
		a.findViewById(R.id.img_top_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void favourites() throws Exception {
		String uid = signUp("135", "收藏夹用户");
		// Goods 1 and 10 are added on the server before the screen opens.
		for (String id : new String[] { "1", "10" }) {
			ask(l -> new HttpOperate().collect(id, uid, version(), l));
		}
		CollectAty a = open(CollectAty.class, null);
		int box = R.id.fralay_collect;
		assertTrue(waitFor(() -> shows(a, box, "纯棉短袖T恤 女款") && shows(a, box, "蓝牙耳机 入耳式")));
		a.findViewById(R.id.tv_collect_remind).performClick();
		// The remind tab lists only goods 10, highlights its label and shows the v_two marker.
		assertTrue(waitFor(() -> shows(a, box, "蓝牙耳机 入耳式") && !shows(a, box, "纯棉短袖T恤 女款")));
		assertEquals(Color.parseColor("#E63955"), ((TextView) a.findViewById(R.id.tv_collect_remind)).getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_two).getVisibility());
		a.findViewById(R.id.tv_collect_three).performClick();
		// The third tab lists only goods 1.
		assertTrue(waitFor(() -> shows(a, box, "纯棉短袖T恤 女款") && !shows(a, box, "蓝牙耳机 入耳式")));
		a.findViewById(R.id.tv_collect_all).performClick();
		assertTrue(waitFor(() -> shows(a, box, "纯棉短袖T恤 女款") && shows(a, box, "蓝牙耳机 入耳式")));
		// On the all tab, the v_three marker is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.v_three).getVisibility());
		// turned (recreated): the restored pages are the tabs' pages, one shows at a time
		CollectAty b = Robolectric.buildActivity(CollectAty.class).setup().recreate().get();
		assertTrue(waitFor(() -> shows(b, box, "纯棉短袖T恤 女款")));
		b.findViewById(R.id.tv_collect_remind).performClick();
		assertTrue(waitFor(() -> shows(b, box, "蓝牙耳机 入耳式") && !shows(b, box, "纯棉短袖T恤 女款")));
	}

	@Test
	public void category() throws Exception {
		// Opened with the category extras its caller passes: cid, nid and the title text.
		SortAty a = open(SortAty.class, extras("cid", "0", "nid", "1", "cName", "全部"));
		assertEquals("全部", text(a, R.id.tv_title_sort));
		GridView grid = (GridView) a.findViewById(R.id.grid_sort);
		// The first page holds two goods and the loading view is hidden.
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
		assertEquals(View.GONE, a.findViewById(R.id.linlay_load).getVisibility());
		// pulled up at the bottom: the next page is added
		PullToRefreshScrollView sv = (PullToRefreshScrollView) a.findViewById(R.id.sv_pull_refesh_sort);
		// The pull only counts at the bottom, so the view is scrolled to the end first and then
		// dragged 200 px upward.
		sv.getRefreshableView().fullScroll(View.FOCUS_DOWN);
		touch(sv, MotionEvent.ACTION_DOWN, 0, 100, 300);
		touch(sv, MotionEvent.ACTION_MOVE, 50, 100, 100);
		touch(sv, MotionEvent.ACTION_UP, 60, 100, 100);
		// The second page's two goods are added to the first page's two.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 4));

		SortAty none = open(SortAty.class, extras("cid", "99", "nid", "1", "cName", "空"));
		// Category 99 has no goods, so the empty note shows.
		assertTrue(waitFor(() -> none.findViewById(R.id.tv_showEmpty).getVisibility() == View.VISIBLE));
		assertEquals("暂无商品", text(none, R.id.tv_showEmpty));

		offline();
		// With no network the empty note shows the network message instead.
		assertEquals("网络状态异常！", text(open(SortAty.class, extras("cid", "0", "nid", "1", "cName", "全部")), R.id.tv_showEmpty));
		// nid 4 skips the network check: before 16:00 only a note, from 16:00 the list (the host's clock decides)
		boolean early = LocalTime.now().getHour() < 16;
		SortAty t = open(SortAty.class, extras("cid", "0", "nid", "4", "cName", "9块9"));
		GridView g = (GridView) t.findViewById(R.id.grid_sort);
		if (early) {
			// Before 16:00 the screen shows only the update note, and one second later no adapter
			// has been set.
			assertEquals("每天16点准时更新", toast());
			pass(1000);
			assertNull(g.getAdapter());
		} else {
			assertTrue(waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 2));
		}
		// Whatever the hour, the empty note stays hidden on this screen.
		assertEquals(View.GONE, t.findViewById(R.id.tv_showEmpty).getVisibility());
	}

	@Test
	public void feedback() throws Exception {
		// A fresh ANDROID_ID for each run; the check at the end finds the feedback through
		// Util.getDeviceID.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
		FeedBackAty a = open(FeedBackAty.class, null);
		type(a, R.id.edit_feedBack, "很好用");
		a.findViewById(R.id.btn_send).performClick();
		// Sending while signed out shows the not-logged-in toast.
		assertEquals("您还未登录！", toast());
		signUp("135", "反馈用户");
		FeedBackAty b = open(FeedBackAty.class, null);
		// Text of spaces only counts as empty and is refused.
		type(b, R.id.edit_feedBack, "   ");
		b.findViewById(R.id.btn_send).performClick();
		assertEquals("提交信息不能为空！", toast());
		// The text holds & and = so that it must survive request encoding, plus a nanoTime so it
		// matches only this run's entry.
		String words = "物流太慢 & 希望改进=" + System.nanoTime();
		type(b, R.id.edit_feedBack, words);
		b.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(() -> "提交成功".equals(toast()) && b.isFinishing()));
		// Reads the device's feedback back from the server, not from the screen.
		String list = ask(l -> new HttpOperate().getFeedbackList(Util.getDeviceID(ctx), version(), l)).toString();
		assertTrue(list, list.contains(words));
	}

	@Test
	public void webLogin() throws Exception {
		WebTaobaoAty a = open(WebTaobaoAty.class, null);
		WebView web = (WebView) a.findViewById(R.id.web_content);
		ShadowWebView w = shadowOf(web);
		// The login page is loaded after the screen starts, so the test waits for it.
		assertTrue(waitFor(() -> w.getLastLoadedUrl() != null));
		String page = w.getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://www.shop.example/page/sina_login.html?client_id=stand-in-appkey&redirect_uri="));
		web.loadUrl("about:blank");
		// Refresh loads the login page again, not the blank page loaded just before.
		a.findViewById(R.id.img_fresh).performClick();
		assertEquals(page, w.getLastLoadedUrl());
		// the page's sign-in link leads to the callback address, which the screen turns into a fast login
		String html;
		try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
			// The \A delimiter makes next read the whole stream as one string.
			html = in.useDelimiter("\\A").next();
		}
		// The greedy (?s).* before href picks the last href in the page; &amp; is turned back into
		// & so the link is a plain url.
		String link = html.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
		// The screen catches the callback url, returning true so the WebView does not load it, and
		// logs in from it.
		assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertTrue(waitFor(() -> a.isFinishing()));
		assertEquals("登陆成功", toast());
		SharedPreferences p = ctx.getSharedPreferences("AppData", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("isLogin", false));
		// The login is stored in AppData with the name from the callback and a positive uid equal
		// to Util.getUid.
		assertEquals("buyer2001", p.getString("userName", ""));
		assertEquals(Util.getUid(ctx), String.valueOf(p.getInt("uid", 0)));
		assertTrue(p.getInt("uid", 0) > 0);
	}

	@Test
	public void widgets() throws Exception {
		// SwitchButton as the settings screen's sign-in reminder switch: a drag across toggles and saves it
		SettingActivity set = open(SettingActivity.class, null);
		CompoundButton sw = (CompoundButton) set.findViewById(R.id.SwithcButton_qiandao);
		boolean was = sw.isChecked();
		for (int i = 0; i < 2; i++) {
			// Each pass starts 4 px inside the knob's side and ends 40 px past the other edge; for
			// a width of 100 unchecked, from 4 to 140.
			float from = was ? sw.getWidth() - 4 : 4, to = was ? -40 : sw.getWidth() + 40, y = sw.getHeight() / 2f;
			touch(sw, MotionEvent.ACTION_DOWN, 0, from, y);
			touch(sw, MotionEvent.ACTION_MOVE, 10, from + (to - from) / 4, y);
			touch(sw, MotionEvent.ACTION_MOVE, 20, to, y);
			touch(sw, MotionEvent.ACTION_UP, 1000, to, y);
			// Each drag flips both the switch and the stored reminder setting, and two passes
			// return them to where they started.
			assertEquals(!was, sw.isChecked());
			assertEquals(!was, new SharedPrefeUtil().getSettingForQianDao(set));
			was = !was;
		}
		// A plain click also flips the stored setting.
		sw.performClick();
		assertEquals(!was, new SharedPrefeUtil().getSettingForQianDao(set));

		// MyGridView inside SortAty's scroll view takes the height of all its rows
		SortAty a = open(SortAty.class, extras("cid", "0", "nid", "1", "cName", "全部"));
		GridView grid = (GridView) a.findViewById(R.id.grid_sort);
		// Waits until both first-page goods are laid out as children.
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2));
		// The grid is at least two rows tall, which holds only if it measures all its rows inside
		// the scroll view.
		assertTrue(grid.getHeight() >= 2 * grid.getChildAt(0).getHeight());
	}
}
