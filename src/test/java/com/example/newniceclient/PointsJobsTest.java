/*
 * Runs the points screens end to end against the server that HttpOperate reaches. Each test
 * registers a fresh phone, stores that user, opens screens, clicks views and waits for text the
 * server supplies. The static helpers signUp, version, started and toast are also imported by
 * RalvirioJobsTest. row and rows read list rows through the adapter instead of the laid-out
 * children, tap finds a clickable view by its text, and unfinished counts tasks directly from the
 * server so that expectations follow the server's data rather than fixed numbers.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.AddAddressActivity;
import com.example.newniceclient.activity.BindPayActivity;
import com.example.newniceclient.activity.CheckActivity;
import com.example.newniceclient.activity.DeliveryAddressActivity;
import com.example.newniceclient.activity.FirstActivity;
import com.example.newniceclient.activity.FranticDetailsActivity;
import com.example.newniceclient.activity.IntegralActivity;
import com.example.newniceclient.activity.InvitationActivity;
import com.example.newniceclient.activity.MyInformationActivity;
import com.example.newniceclient.activity.PersonCenterActivity;
import com.example.newniceclient.activity.PointsMallActivity;
import com.example.newniceclient.activity.TaskActivity;
import com.example.newniceclient.activity.WebActivity;
import com.example.newniceclient.adapter.FragmentsAdapter;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.dialog.ExplainDialog;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.ralvirio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, tasks, points log, addresses, payment account, invitation. */
public class PointsJobsTest extends ShopTestBase {
	/**
	 * The Robolectric application context, which all preference and user storage goes through.
	 */
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static String version() {
		// The app's version code as a string, sent with every request.
		return String.valueOf(Util.currentVersionCode(ctx()));
	}

	/** Registers a new phone (code, register, login) and stores the user as LoginFragment0 does; returns the uid. */
	static String signUp(String prefix, String name) throws Exception {
		// The steps must run in this order: register uses server.lastCode(phone), which only
		// exists after the code request, and login needs the registered account. The login reply
		// goes through LoginData so the stored fields use the app's own mapping.
		String phone = newPhone(prefix);
		HttpOperate http = new HttpOperate();
		ask(l -> http.getVerificationCode(phone, version(), l));
		ask(l -> http.getRegister(phone, server.lastCode(phone), "pw123456", name, version(), l));
		Login login = new ParserJsonUtil().LoginData(ask(l -> http.getLogin(phone, "pw123456", version(), l)));
		// Saving the user is what makes later screens and Util.getUid see this account.
		Util.saveUser(ctx(), login.getUser_name(), login.getMobile(), login.getUid());
		return login.getUid();
	}

	static int points() throws Exception {
		// Reads the balance from the server, not from any screen, so the screen values can be
		// checked against it.
		return ask(l -> new HttpOperate().getIntegral(Util.getUid(ctx()), version(), l)).getJSONObject("data").getInt("integral");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each started screen is reported
		// once and a second call gives null.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The view of tab i of a screen's pager (the tab's fragment). */
	static View page(Activity a, int pagerId, int i) {
		// The pager's adapter must be a FragmentsAdapter, and the tab's fragment must have created
		// its view, or this throws or returns null.
		return ((FragmentsAdapter) ((ViewPager) a.findViewById(pagerId)).getAdapter()).getItem(i).getView();
	}

	/** Row i of a list as its adapter draws it. */
	static View row(ListView list, int i) {
		return row(list, i, null);
	}

	/** Row i drawn again on a row view the list recycles. */
	static View row(ListView list, int i, View recycled) {
		ListAdapter a = list.getAdapter();
		// Unwrapping a header adapter makes i count data rows only, so list headers never shift
		// the index.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		// Returns null past the last row, which is how rows stops. With a recycled view the
		// adapter may reuse it, so any state left over from another row shows up.
		return a == null || i >= a.getCount() ? null : a.getView(i, recycled, list);
	}

	/** The visible texts of every row, one line a row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Asks for the row at index out.size() until none is left. texts ends each line with a
		// newline, so a row reading "每日签到\n已完成\n" becomes "每日签到 已完成".
		for (View r; (r = row(list, out.size())) != null;) {
			out.add(texts(r).trim().replace('\n', ' '));
		}
		return out;
	}

	/** Taps the text: the nearest clickable view around it. */
	static boolean tap(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			// Climbs from the matching text through its parents and clicks the first one that has
			// a click listener, returning performClick's result. A match with no clickable
			// ancestor falls through and returns false, because a TextView is not a ViewGroup.
			for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v.performClick();
				}
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Depth first, in child order. The visibility test is on the group itself, so a
				// hidden group is skipped entirely; the matching text's own visibility is not
				// checked.
				if (root.getVisibility() == View.VISIBLE && tap(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The user's unfinished tasks, as the server counts them. */
	static int unfinished() throws Exception {
		org.json.JSONArray t = ask(l -> new HttpOperate().getTask(Util.getUid(ctx()), version(), l)).getJSONObject("data").getJSONArray("task");
		int n = 0;
		for (int i = 0; i < t.length(); i++) {
			// A task with status false counts as unfinished.
			n += t.getJSONObject(i).getBoolean("status") ? 0 : 1;
		}
		return n;
	}

	static CheckActivity check() {
		return open(CheckActivity.class, null);
	}

	@Test
	public void signIn() throws Exception {
		// A fresh account, so its points start at the registration bonus and today is unsigned.
		String uid = signUp("137", "签到用户");
		// Clearing the sign state and starting FirstActivity makes startup fetch it again; the
		// wait ends once it is set.
		MyApplication.setIn(null);
		Robolectric.buildActivity(FirstActivity.class).setup();
		assertTrue(waitFor(() -> MyApplication.getIn() != null));
		// a sign-in the server refuses (an account it no longer knows) leaves today unsigned
		Util.saveUser(ctx(), "旧账号", "", "99999");
		CheckActivity f = check();
		f.findViewById(R.id.check_btn_submit).performClick();
		assertTrue(waitFor(() -> "签到  +2".equals(text(f, R.id.check_btn_submit))));
		assertFalse(MyApplication.isTemp());
		Util.saveUser(ctx(), "签到用户", "", uid);
		CheckActivity a = check();
		// 100 is the registration bonus, as the 注册赠送 +100 entry in pointsLog shows.
		assertEquals("总积分:100", text(a, R.id.aggregate_score));
		assertEquals("签到  +2", text(a, R.id.check_btn_submit));
		// The expected count comes from the server at this moment, so the check does not depend on
		// how many tasks the server defines.
		int todo = unfinished();
		assertTrue(waitFor(() -> (todo + " 个未完成").equals(text(a, R.id.task_plan))));
		// Signing adds 2: the button text changes and the total goes from 100 to 102.
		a.findViewById(R.id.check_btn_submit).performClick();
		assertTrue(waitFor(() -> "签到成功，积分+2".equals(toast())));
		assertEquals("明天签到  +2", text(a, R.id.check_btn_submit));
		assertTrue(waitFor(() -> "总积分:102".equals(text(a, R.id.aggregate_score))));
		// A second tap is refused with a toast, and the server total stays at 102.
		a.findViewById(R.id.check_btn_submit).performClick();
		assertEquals("今天已经签到", toast());
		assertEquals(102, points());
		assertEquals("总积分:102", text(check(), R.id.aggregate_score));
		// the next start reads the signed state back from the server
		MyApplication.setIn(null);
		Robolectric.buildActivity(FirstActivity.class).setup();
		assertTrue(waitFor(() -> MyApplication.getIn() != null));
		CheckActivity b = check();
		assertEquals("明天签到  +2", text(b, R.id.check_btn_submit));
		assertEquals("总积分:102", text(b, R.id.aggregate_score));
		// The daily sign-in task is now done, so the count is one less than before signing.
		assertTrue(waitFor(() -> (todo - 1 + " 个未完成").equals(text(b, R.id.task_plan))));
		b.findViewById(R.id.tv_title_right).performClick();
		// Each click is checked right away, because started takes the intent off the queue.
		assertEquals(PointsMallActivity.class.getName(), started(b));
		b.findViewById(R.id.aggregate_score).performClick();
		assertEquals(IntegralActivity.class.getName(), started(b));
		b.findViewById(R.id.check_task).performClick();
		assertEquals(TaskActivity.class.getName(), started(b));
		b.findViewById(R.id.check_invitation).performClick();
		assertEquals(InvitationActivity.class.getName(), started(b));
	}

	@Test
	public void tasks() throws Exception {
		String uid = signUp("137", "任务用户");
		// Signs in through the server first, so the daily task is already listed as done.
		ask(l -> new HttpOperate().getSignIn(version(), uid, l));
		CheckActivity c = check();
		c.findViewById(R.id.check_task).performClick();
		TaskActivity a = follow(c);
		ListView list = (ListView) a.findViewById(R.id.task_list);
		assertTrue(waitFor(() -> rows(list).size() > 0));
		List<String> rows = rows(list);
		// The profile task is expected as the first row, and the other two rows somewhere after
		// it.
		assertEquals(0, rows.indexOf("完善资料 +10"));
		int sign = rows.indexOf("每日签到 已完成"), fav = rows.indexOf("收藏一件商品 +5");
		assertTrue(rows.toString(), sign > 0 && fav > 0);
		// A finished task's row starts nothing.
		row(list, sign).findViewById(R.id.task_item).performClick();
		assertNull(started(a));
		row(list, fav).findViewById(R.id.task_item).performClick();
		// An unfinished web task opens WebActivity with the task page and a hex token in the url,
		// and the task name as title_name.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url")
				.matches("http://www\\.shop\\.example/page/task_fav\\.html\\?from=task&token=[0-9a-f]+"));
		assertEquals("收藏一件商品", web.getStringExtra("title_name"));
		row(list, 0).findViewById(R.id.task_item).performClick();
		assertEquals(MyInformationActivity.class.getName(), started(a));
		// recycled rows: the finished task on the favourite's row opens nothing; the reverse shows no done icon
		row(list, sign, row(list, fav)).findViewById(R.id.task_item).performClick();
		assertNull(started(a));
		// A finished row's done icon must be cleared when the view is reused for an unfinished
		// task, so its background is null.
		assertNull(row(list, fav, row(list, sign)).findViewById(R.id.task_state_image).getBackground());
	}

	@Test
	public void pointsLog() throws Exception {
		String uid = signUp("137", "积分用户");
		ask(l -> new HttpOperate().getSignIn(version(), uid, l));
		// The draw with argument "2" costs 5 points. Total 100 + 2 - 5 = 97, income 100 + 2 = 102,
		// spending 5.
		ask(l -> new HttpOperate().getLuckDraw("2", uid, version(), l));
		CheckActivity c = check();
		c.findViewById(R.id.aggregate_score).performClick();
		IntegralActivity a = follow(c);
		assertTrue(waitFor(() -> "97".equals(text(a, R.id.integral_total))));
		assertEquals("102", text(a, R.id.integral_in));
		assertEquals("5", text(a, R.id.integral_out));
		List<String> rows = rows((ListView) a.findViewById(R.id.integral_list));
		assertEquals(3, rows.size());
		// A date and a time to the minute, then a space; the three rows are expected newest first.
		String t = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d ";
		assertTrue(rows.toString(), String.join(",", rows).matches("抽奖电动牙刷 " + t + "-5,签到 " + t + "\\+2,注册赠送 " + t + "\\+100"));
		// The right title button shows ExplainDialog with the points explanation.
		a.findViewById(R.id.tv_title_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ExplainDialog && d.isShowing());
		assertTrue(texts(d.getWindow().getDecorView()).contains("积分说明"));
	}

	@Test
	public void deliveryAddresses() throws Exception {
		signUp("137", "地址用户");
		PersonCenterActivity pc = open(PersonCenterActivity.class, null);
		pc.findViewById(R.id.deliveryaddress).performClick();
		ActivityController<DeliveryAddressActivity> list = Robolectric
				.buildActivity(DeliveryAddressActivity.class, shadowOf(pc).getNextStartedActivity()).setup();
		ListView lv = (ListView) list.get().findViewById(R.id.address_listview);
		String[][] adds = { { "张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号" },
				{ "李四", "13800000002", "江苏省", "南京市", "鼓楼区", "中山路2号" } };
		for (String[] f : adds) {
			list.get().findViewById(R.id.tv_title_right).performClick();
			AddAddressActivity add = follow(list.get());
			// Only the first round also tries to save the empty form and expects the
			// missing-fields toast.
			if (f == adds[0]) {
				add.findViewById(R.id.tv_title_right).performClick();
				assertEquals("请填写收货人、手机号码和详细地址", toast());
			}
			// The field ids are in the same order as each address array: name, mobile, province,
			// city, county, street.
			int[] ids = { R.id.add_address_name, R.id.add_address_mobile, R.id.add_address_province, R.id.add_address_city,
					R.id.add_address_county, R.id.add_address_street };
			for (int i = 0; i < ids.length; i++) {
				type(add, ids[i], f[i]);
			}
			add.findViewById(R.id.tv_title_right).performClick();
			assertTrue(waitFor(() -> "添加成功".equals(toast()) && add.isFinishing()));
			// Pausing and resuming the list screen makes it reload, so the new address shows
			// without building the screen again.
			list.pause().resume();
			int n = f == adds[0] ? 1 : 2;
			assertTrue(waitFor(() -> rows(lv).size() == n));
		}
		assertEquals("[张三 13800000001 浙江省杭州市西湖区文三路1号, 李四 13800000002 江苏省南京市鼓楼区中山路2号]", rows(lv).toString());
		// The first saved address carries the default mark and the second does not.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.address_default).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.address_default).getVisibility());
		// The second address drawn on the first row's view must hide the default mark it
		// inherited.
		assertEquals(View.GONE, row(lv, 1, row(lv, 0)).findViewById(R.id.address_default).getVisibility());
	}

	@Test
	public void paymentAccount() throws Exception {
		String uid = signUp("137", "支付用户");
		// Gives the user a delivery address through the server before bidding; the empty fields
		// are passed as empty strings.
		ask(l -> new HttpOperate().addAddress(uid, "王五", "", "", "", "人民路3号", "13800000003", "", version(), l));
		android.os.Bundle bean = new android.os.Bundle();
		// The second auction from page 1, parsed as the app parses it, is passed to the detail
		// screen as its serializable bean extra.
		bean.putSerializable("bean", new ParserJsonUtil().getAuctions2(ask(l -> new HttpOperate().getAuction(1, version(), l)).toString()).get(1));
		FranticDetailsActivity bid = open(FranticDetailsActivity.class, bean);
		assertTrue(waitFor(() -> text(bid, R.id.frantic_detail_integral).endsWith("积分")));
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		// peekNextStartedActivity waits without taking the intent, so started can still read it on
		// the next line.
		assertTrue(waitFor(() -> shadowOf(bid).peekNextStartedActivity() != null));
		assertEquals(BindPayActivity.class.getName(), started(bid));

		PersonCenterActivity pc = open(PersonCenterActivity.class, null);
		pc.findViewById(R.id.rel_pay).performClick();
		BindPayActivity a = follow(pc);
		a.findViewById(R.id.tv_title_right).performClick();
		// Saving without an account or a name is refused with a toast.
		assertEquals("请填写支付宝账号和真实姓名", toast());
		type(a, R.id.bind_pay_account, "pay@example.com");
		type(a, R.id.bind_pay_name, "王五");
		a.findViewById(R.id.tv_title_right).performClick();
		assertTrue(waitFor(() -> "绑定成功".equals(toast()) && a.isFinishing()));

		// Once the account is bound, the same detail screen's bid succeeds and opens no other
		// screen.
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("竞拍成功")));
		assertNull(started(bid));
	}

	@Test
	public void invitation() throws Exception {
		JSONObject settings = ask(l -> new HttpOperate().getSystemSetting(version(), l));
		// Storing the server settings first gives InvitationActivity the values it shows.
		new JSonUtil().resolveSystemSetting(ctx(), settings.toString());
		CheckActivity c = check();
		c.findViewById(R.id.check_invitation).performClick();
		InvitationActivity a = follow(c);
		JSONObject s = settings.getJSONObject("data");
		assertEquals(s.getString("share_title"), text(a, R.id.invitation_title));
		// The content is the share text, a newline, then the download link.
		assertEquals(s.getString("share_content") + "\n" + s.getString("down_url"), text(a, R.id.invitation_content));
		// Keeps the previous check from passing on an empty share text.
		assertFalse(s.getString("share_content").isEmpty());
		a.findViewById(R.id.invitation_share).performClick();
		assertTrue(waitFor(() -> "分享取消".equals(toast())));
	}
}
