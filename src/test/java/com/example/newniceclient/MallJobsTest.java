/*
 * Walks the points mall end to end: exchanging a goods item and a red packet, a lottery draw, an
 * auction bid, then the user's gift records and favourite lists. Helpers from PointsJobsTest and
 * DetailJobsTest sign users up, tap rows, follow started activities and read the points balance.
 * list clicks a tab in a pager screen's title strip and waits for that page's first row, and
 * addressDialog confirms the add-address prompt. The auction step records which countdown threads
 * its screen starts and checks that destroying the screen ends them.
 */
package com.example.newniceclient;

import static com.example.newniceclient.DetailJobsTest.endOnDestroy;
import static com.example.newniceclient.DetailJobsTest.followKept;
import static com.example.newniceclient.PointsJobsTest.ctx;
import static com.example.newniceclient.PointsJobsTest.page;
import static com.example.newniceclient.PointsJobsTest.points;
import static com.example.newniceclient.PointsJobsTest.row;
import static com.example.newniceclient.PointsJobsTest.rows;
import static com.example.newniceclient.PointsJobsTest.signUp;
import static com.example.newniceclient.PointsJobsTest.started;
import static com.example.newniceclient.PointsJobsTest.tap;
import static com.example.newniceclient.PointsJobsTest.toast;
import static com.example.newniceclient.PointsJobsTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.AddAddressActivity;
import com.example.newniceclient.activity.BindPayActivity;
import com.example.newniceclient.activity.DrawDetailsActivity;
import com.example.newniceclient.activity.FranticDetailsActivity;
import com.example.newniceclient.activity.GoodsCollectActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.LuckDrawDetailActivity;
import com.example.newniceclient.activity.MyGiftActivity;
import com.example.newniceclient.activity.PersonCenterActivity;
import com.example.newniceclient.activity.PointsMallActivity;
import com.example.newniceclient.activity.PointsMallDetailActivity;
import com.example.newniceclient.activity.RebateActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;
import com.ralvirio.android.R;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points mall (exchange, lottery, auction), my gifts, favourites. */
public class MallJobsTest extends ShopTestBase {

	/** The list on tab i of a pager screen, once it shows rows. */
	private static ListView list(Activity a, int pager, int i, int listId) {
		((ViewGroup) a.findViewById(pager == R.id.vPager_pointsmall ? R.id.secondtitle_pointsmall
				: pager == R.id.vPager_mygift ? R.id.secondtitle_mygift : R.id.secondtitle_goodscollect)).getChildAt(i)
				.performClick();
		// The strip is picked from the pager id (points mall, my gifts, otherwise favourites), and
		// its child i is tab i. The wait needs both the page and its first row, because both
		// appear only after loading.
		assertTrue(waitFor(() -> page(a, pager, i) != null && row((ListView) page(a, pager, i).findViewById(listId), 0) != null));
		return (ListView) page(a, pager, i).findViewById(listId);
	}

	/** The add-address dialog shows; its confirm opens AddAddressActivity (left to follow). */
	private static void addressDialog(Activity a) {
		// The dialog must be showing and have hint_title, so an earlier dialog of another layout
		// is not taken for it.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.hint_title) != null));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("添加收货地址", ((TextView) d.findViewById(R.id.hint_title)).getText().toString());
		d.findViewById(R.id.login_out_confirm).performClick();
		// peek leaves the intent in place so the caller can still follow it or consume it.
		assertEquals(AddAddressActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
	}

	private static String next(Activity a) {
		// The wait's result is not asserted; started then reads whatever intent is there.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return started(a);
	}

	@Test
	public void pointsMall() throws Exception {
		Util.delete(ctx());
		PointsMallActivity mall = open(PointsMallActivity.class, null);
		ListView cash = list(mall, R.id.vPager_pointsmall, 0, R.id.listview_pointamall);
		// One row lists two items with their prices: 保温杯 350ml at 60 points and 支付宝红包 5元 at 50.
		assertTrue(rows(cash).get(0), rows(cash).get(0).matches("保温杯 350ml.* 60 .*支付宝红包 5元.* 50 .*"));
		tap(row(cash, 0), "保温杯 350ml");
		PointsMallDetailActivity detail = follow(mall);
		assertTrue(waitFor(() -> "60积分  价值￥39".equals(text(detail, R.id.pointsmall_detail_integral))));
		detail.findViewById(R.id.pointsmall_detail_submit).performClick();
		// Not signed in yet, so submitting opens login with isBack set.
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isBack", false));

		signUp("138", "兑换用户");
		detail.findViewById(R.id.pointsmall_detail_submit).performClick();
		// Signed in but with no address, so the exchange first asks for one.
		addressDialog(detail);
		AddAddressActivity add = follow(detail);
		type(add, R.id.add_address_name, "赵六");
		type(add, R.id.add_address_mobile, "13800000004");
		type(add, R.id.add_address_street, "解放路4号");
		add.findViewById(R.id.tv_title_right).performClick();
		assertTrue(waitFor(() -> "添加成功".equals(toast())));
		// Kept so the wait below can see the count change after the exchange.
		String before = text(detail, R.id.pointsmall_detail_num);
		detail.findViewById(R.id.pointsmall_detail_submit).performClick();
		assertTrue(waitFor(() -> "兑换成功".equals(toast())));
		assertTrue(waitFor(() -> !before.equals(text(detail, R.id.pointsmall_detail_num))));
		assertTrue(rows((ListView) detail.findViewById(R.id.pointsmall_detail_listview)).get(0).matches("兑换用户 .* 白色"));
		// A new user starts with 100 points; the 60-point cup leaves 40.
		assertEquals(40, points());

		tap(row(cash, 0), "支付宝红包 5元");
		PointsMallDetailActivity redPacket = follow(mall);
		assertTrue(waitFor(() -> text(redPacket, R.id.pointsmall_detail_title).length() > 0));
		redPacket.findViewById(R.id.pointsmall_detail_submit).performClick();
		// The red packet needs a bound payment account, so submitting opens BindPayActivity.
		assertEquals(BindPayActivity.class.getName(), next(redPacket));

		ListView draws = list(mall, R.id.vPager_pointsmall, 1, R.id.listview_pointamall);
		tap(row(draws, 0), "蓝牙音箱");
		LuckDrawDetailActivity draw = follow(mall);
		assertTrue(waitFor(() -> "10积分/次".equals(text(draw, R.id.luckdraw_detail_integral))));
		draw.findViewById(R.id.luckdraw_detail_submit).performClick();
		assertTrue(waitFor(() -> toast() != null && toast().matches("抽奖号码: \\d+")));
		// substring(6) drops the six characters "抽奖号码: ", leaving the draw number that the record
		// list must show.
		String number = toast().substring(6);
		// One draw at 10 points: 40 − 10 = 30.
		assertEquals(30, points());
		assertTrue(waitFor(() -> draw.findViewById(R.id.listview_luckdetail) != null
				&& rows((ListView) draw.findViewById(R.id.listview_luckdetail)).toString().matches(".*兑换用户 \\S+ \\S+ " + number + ".*")));

		// A second sign-up gives a fresh user with 100 points, which the final balance check
		// relies on.
		signUp("138", "竞拍用户");
		ListView auctions = list(mall, R.id.vPager_pointsmall, 2, R.id.frantic_listview_pointamall);
		tap(row(auctions, 0), "品牌双肩包");
		// Threads already running before this auction screen opens, so only its own countdown is
		// counted later.
		Set<Thread> earlier = loops(FranticDetailsActivity.class);
		// The controller is kept so the screen can be destroyed at the end.
		ActivityController<FranticDetailsActivity> bidc = followKept(mall, FranticDetailsActivity.class);
		FranticDetailsActivity bid = bidc.get();
		assertTrue(waitFor(() -> text(bid, R.id.frantic_detail_integral).endsWith("积分")));
		int max = Integer.parseInt(text(bid, R.id.frantic_detail_integral).replace("积分", ""));
		// The bid field starts at the current highest bid plus 10, and jia adds another 10.
		assertEquals(String.valueOf(max + 10), text(bid, R.id.frantic_detail_integral_et));
		bid.findViewById(R.id.frantic_detail_integral_jia).performClick();
		assertEquals(String.valueOf(max + 20), text(bid, R.id.frantic_detail_integral_et));
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		addressDialog(bid);
		// Consumes the AddAddressActivity intent without following it; the address is added over
		// HTTP instead.
		started(bid);
		String uid = Util.getUid(ctx());
		ask(l -> new HttpOperate().addAddress(uid, "孙七", "", "", "", "中山路5号", "13800000005", "", version(), l));
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		// With an address but no payment account, submitting opens BindPayActivity.
		assertEquals(BindPayActivity.class.getName(), next(bid));
		ask(l -> new HttpOperate().bindPay(uid, "bid@example.com", "孙七", version(), l));
		// Three presses from max + 20: max + 10, then max, then still max. The minus button stops
		// at the current highest bid.
		bid.findViewById(R.id.frantic_detail_integral_jian).performClick();
		bid.findViewById(R.id.frantic_detail_integral_jian).performClick();
		bid.findViewById(R.id.frantic_detail_integral_jian).performClick();
		assertEquals(String.valueOf(max), text(bid, R.id.frantic_detail_integral_et));
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		// A bid equal to the current highest is rejected.
		assertTrue(waitFor(() -> "出价必须高于当前最高价".equals(toast())));
		// Back to max + 10, the lowest bid that is accepted.
		bid.findViewById(R.id.frantic_detail_integral_jia).performClick();
		bid.findViewById(R.id.frantic_detail_submit).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("竞拍成功")));
		ListView records = (ListView) bid.findViewById(R.id.frantic_detail_listview_pointamall);
		// The newest record starts with this user's name and the bid amount.
		assertTrue(waitFor(() -> rows(records).size() > 0 && rows(records).get(0).startsWith("竞拍用户 " + (max + 10) + "积分 ")));
		assertTrue(text(bid, R.id.frantic_detail_integral).startsWith(String.valueOf(max + 10)));
		// 100 minus the bid; with a highest bid of 20, the balance would be 100 − 30 = 70.
		assertEquals(100 - max - 10, points());
		// leaving the auction ends its countdown
		Set<Thread> ticks = loops(FranticDetailsActivity.class);
		// Leaves only the threads that appeared since this auction screen opened.
		ticks.removeAll(earlier);
		assertEquals(1, ticks.size());
		// Destroys the kept screen and checks that its countdown thread ends.
		endOnDestroy(ticks, bidc);
	}

	@Test
	public void myGifts() throws Exception {
		String uid = signUp("138", "礼品用户");
		HttpOperate http = new HttpOperate();
		// Setup over HTTP: an address, one exchange of goods 5, then five draws on goods 1.
		ask(l -> http.addAddress(uid, "周八", "", "", "", "北京路6号", "13800000006", "", version(), l));
		ask(l -> http.getExchange("5", uid, "", version(), l));
		for (int i = 0; i < 5; i++) {
			ask(l -> http.getLuckDraw("1", uid, version(), l));
		}
		// a reply that is no JSON (a gateway's page): the loading view goes and the user is told
		behindGateway(() -> {
			MyGiftActivity bad = open(MyGiftActivity.class, null);
			assertTrue(waitFor(() -> "访问出错".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(View.GONE, bad.findViewById(R.id.load_mygiftlist).getVisibility());
		});
		PointsMallActivity mall = open(PointsMallActivity.class, null);
		// The title's right button opens the gift records.
		mall.findViewById(R.id.right_re).performClick();
		MyGiftActivity gifts = follow(mall);
		ListView cash = list(gifts, R.id.vPager_mygift, 0, R.id.mygiftlist_listview);
		// Only the one exchange made above is listed.
		assertEquals(1, rows(cash).size());
		assertTrue(rows(cash).get(0), rows(cash).get(0).matches("兑换成功 .*数据线.*消耗:15积分.*"));
		tap(row(cash, 0), "数据线");
		String shown = texts(follow(gifts).getWindow().getDecorView());
		for (String s : new String[] { "我的兑换记录", "数据线", "价值:￥9", "消耗:15积分" }) {
			assertTrue(shown, shown.contains(s));
		}

		ListView lottery = list(gifts, R.id.vPager_mygift, 1, R.id.mygiftlist_listview);
		// The first page shows at least four of the five draws; the fifth needs the footer.
		assertTrue(waitFor(() -> rows(lottery).size() >= 4));
		// the footer at the list's end loads the next page
		TextView footer = (TextView) lottery.getAdapter().getView(lottery.getCount() - 1, null, lottery);
		footer.performClick();
		assertTrue(waitFor(() -> rows(lottery).size() == 5));
		// Once every record is loaded, the footer's text says there are no more.
		assertEquals("亲，没有更多了", footer.getText().toString());
		List<String> rows = rows(lottery);
		assertTrue(rows.toString(), rows.get(4).matches("等待开奖 .*蓝牙音箱.*消耗:10积分.*"));
		tap(row(lottery, 4), "蓝牙音箱");
		DrawDetailsActivity d = follow(gifts);
		shown = texts(d.getWindow().getDecorView());
		for (String s : new String[] { "我的抽奖记录", "等待开奖", "蓝牙音箱", "抽奖号" }) {
			assertTrue(shown, shown.contains(s));
		}
		// The draw number shown has exactly six digits.
		assertTrue(text(d, R.id.details_num).matches("\\d{6}"));
	}

	@Test
	public void favourites() throws Exception {
		String uid = signUp("138", "收藏用户");
		// Goods 10 has not started yet, while goods 3 is on sale, which decides the tab each one
		// appears on.
		ask(l -> new HttpOperate().collect("10", uid, version(), l));
		ask(l -> new HttpOperate().collect("3", uid, version(), l));
		PersonCenterActivity pc = open(PersonCenterActivity.class, null);
		pc.findViewById(R.id.rel_mycollect).performClick();
		GoodsCollectActivity a = follow(pc);
		// all / remind (not started: goods 10) / on sale (goods 3)
		boolean[][] shows = { { true, true }, { true, false }, { false, true } };
		ListView list = null;
		for (int i = 0; i < 3; i++) {
			list = list(a, R.id.vPager_goodscollect, i, R.id.one_listview);
			assertEquals(1, rows(list).size());
			// The row's text is passed as the message, so a failure shows what the tab listed.
			assertEquals(rows(list).get(0), shows[i][0], rows(list).get(0).contains("蓝牙耳机 入耳式"));
			assertEquals(rows(list).get(0), shows[i][1], rows(list).get(0).contains("雪纺连衣裙 夏"));
		}
		// list still holds the last tab's list (on sale, i = 2), whose only row is goods 3.
		tap(row(list, 0), "雪纺连衣裙 夏");
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(RebateActivity.class.getName(), goods.getComponent().getClassName());
		// The goods screen receives the goods id as the string "3".
		assertEquals("3", goods.getStringExtra("goods_id"));
	}
}
