/*
 * Checks what four screens draw while the shop server started by the base class answers their
 * requests: the sign-in strip of CheckActivity, the brand countdown, the favourite toggle on
 * RebateActivity and the resend countdown on VerificationActivity. Each test sets MyApplication
 * statics or Intent extras, opens the screen with open, then reads view texts with text and
 * backgrounds with shows. Steps that wait on an HTTP reply poll through waitFor, while the code
 * countdown moves the main looper's clock with pass instead of sleeping.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newniceclient.activity.BrandDetailActivity;
import com.example.newniceclient.activity.CheckActivity;
import com.example.newniceclient.activity.RebateActivity;
import com.example.newniceclient.activity.VerificationActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.util.Util;
import com.ralvirio.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules the screens draw: the sign-in strip, the countdowns, the favourite toggle, the code countdown. */
public class ScreenRulesTest extends ShopTestBase {
	/**
	 * The seven strip cells from left to right, each showing the points for its day; DAYS holds
	 * their day labels in the same order, so row over either array yields seven values.
	 */
	private static final int[] CELLS = { R.id.te_yi, R.id.te_er, R.id.te_san, R.id.te_si, R.id.te_wu, R.id.te_liu, R.id.te_qi };
	private static final int[] DAYS = { R.id.te_yi_day, R.id.te_er_day, R.id.te_san_day, R.id.te_si_day, R.id.te_wu_day,
			R.id.te_liu_day, R.id.te_qi_day };

	/**
	 * Joins the texts with one space each and trims the trailing space, so a whole strip compares
	 * against one expected string.
	 */
	private static String row(Activity a, int[] ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(text(a, id)).append(' ');
		}
		return s.toString().trim();
	}

	/** Whether the view shows the given drawable resource (one resource, one shared constant state). */
	private static boolean shows(Drawable d, int res) {
		// Drawables loaded from one resource share a constant state, so identity shows the
		// background came from res; a null drawable gives false.
		return d != null && d.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(res).getConstantState();
	}

	/**
	 * The statics must be set before open, because the screen reads them while it is being set up;
	 * add (6) and next (12) are the two point steps seen in the cells.
	 */
	private static CheckActivity check(int times, boolean signed) {
		MyApplication.setTimes(times);
		MyApplication.setTemp(signed);
		MyApplication.setAdd(6);
		MyApplication.setNext(12);
		MyApplication.setIntegral(100);
		return open(CheckActivity.class, null);
	}

	@Test
	public void signInStrip() {
		// With times 6 and not yet signed, the strip runs from day 3 to day 9, so the fourth cell
		// is day 6: the three cells before it are drawn as done (textb) and it is drawn as today
		// (textr), days 3 to 5 at +6 and days 6 on at +12.
		CheckActivity a = check(6, false);
		assertEquals("第3天 第4天 第5天 第6天 第7天 第8天 第9天", row(a, DAYS));
		assertEquals("+6 +6 +6 +12 +12 +12 +12", row(a, CELLS));
		assertEquals("签到  +6", text(a, R.id.check_btn_submit));
		assertEquals("总积分:100", text(a, R.id.aggregate_score));
		for (int i = 0; i < 3; i++) {
			assertTrue("done day " + i, shows(a.findViewById(CELLS[i]).getBackground(), R.drawable.textb));
		}
		TextView today = (TextView) a.findViewById(R.id.te_si);
		assertTrue(shows(today.getBackground(), R.drawable.textr));

		// Signed at times 2, the second cell counts as done and the third does not, and the button
		// offers tomorrow's +12.
		a = check(2, true);
		assertEquals("明天签到  +12", text(a, R.id.check_btn_submit));
		assertTrue(shows(a.findViewById(R.id.te_er).getBackground(), R.drawable.textb));
		assertFalse(shows(a.findViewById(R.id.te_san).getBackground(), R.drawable.textb));

		// At times 12 the window is days 9 to 15, all at the +12 step, and the fourth cell is
		// drawn as done because today is signed.
		a = check(12, true);
		assertEquals("第9天 第10天 第11天 第12天 第13天 第14天 第15天", row(a, DAYS));
		assertEquals("+12 +12 +12 +12 +12 +12 +12", row(a, CELLS));
		assertTrue(shows(a.findViewById(R.id.te_si).getBackground(), R.drawable.textb));
		// today's cell must read apart from the done ones, and its white text on it
		int fill = ((GradientDrawable) today.getBackground()).getColor().getDefaultColor();
		// today is still the fourth cell of the first screen (times 6, unsigned); its fill must
		// differ from its own text colour and from the fill of the done background.
		assertNotEquals("white text on a white cell", today.getCurrentTextColor(), fill);
		assertNotEquals(((GradientDrawable) a.getDrawable(R.drawable.textb)).getColor().getDefaultColor(), fill);
	}

	@Test
	public void countdownTexts() {
		long now = Util.getCurrentTimeStamp();
		Bundle brand = new Bundle();
		brand.putString("bid", "1");
		brand.putString("title", "品牌");
		// end_time is in seconds: one day, one hour, one minute and 30 s ahead; the pattern
		// accepts 29 or 30 s since a second can pass before the first draw.
		brand.putString("end_time", String.valueOf(now + 24 * 3600 + 3600 + 60 + 30));
		Activity open = open(BrandDetailActivity.class, brand);
		assertTrue(text(open, R.id.brand_detail_time), text(open, R.id.brand_detail_time).matches("剩1天1时1分(29|30)秒"));
		// An end five seconds in the past makes the screen show the ended text instead of a count.
		brand.putString("end_time", String.valueOf(now - 5));
		assertEquals("已结束", text(open(BrandDetailActivity.class, brand), R.id.brand_detail_time));
	}

	@Test
	public void favouriteToggles() throws Exception {
		Bundle goods = new Bundle();
		goods.putString("goods_id", "2");
		goods.putString("title", "USB数据线 1米");
		goods.putString("goods_details_url", "http://www.shop.example/page/item_2.html");
		PointsJobsTest.signUp("139", "测试用户");
		RebateActivity a = open(RebateActivity.class, goods);
		ImageView icon = (ImageView) a.findViewById(R.id.rebate_shoucang);
		// The goods name fills once the detail reply has arrived; clicking before then would race
		// it.
		assertTrue(waitFor(() -> text(a, R.id.rebate_goods_name).length() > 0));
		assertEquals("收藏", text(a, R.id.rebate_tv_shoucang));
		// The first click favourites: the label, a toast and the pressed icon must all follow.
		a.findViewById(R.id.rebate_collection).performClick();
		assertTrue(waitFor(() -> "已收藏".equals(text(a, R.id.rebate_tv_shoucang))));
		assertTrue(ShadowToast.showedToast("收藏成功"));
		assertTrue(shows(icon.getDrawable(), R.drawable.shoucang_press));
		// A second click on the same view reverses all three.
		a.findViewById(R.id.rebate_collection).performClick();
		assertTrue(waitFor(() -> "收藏".equals(text(a, R.id.rebate_tv_shoucang))));
		assertTrue(ShadowToast.showedToast("取消收藏"));
		assertTrue(shows(icon.getDrawable(), R.drawable.shoucang));
		// the stored state follows: a fresh detail screen shows it unfavoured
		RebateActivity again = open(RebateActivity.class, goods);
		// The fresh screen is read only after its own detail reply, so its label reflects the
		// stored state.
		assertTrue(waitFor(() -> text(again, R.id.rebate_goods_name).length() > 0));
		assertEquals("收藏", text(again, R.id.rebate_tv_shoucang));
	}

	@Test
	public void verificationCountdownAndResend() {
		// A fresh number makes server.lastCode start null, so the later check shows that opening
		// the screen requested no code.
		String phone = newPhone("139");
		MyApplication.setType_psw("0");
		Bundle extras = new Bundle();
		extras.putString("phone", phone);
		VerificationActivity a = open(VerificationActivity.class, extras);
		TextView resend = (TextView) a.findViewById(R.id.verification_btn_code);
		assertEquals("验证短信已发往" + phone, text(a, R.id.code_hint));
		// 60 or 59 because the first tick may already have run.
		assertTrue(resend.getText().toString(), resend.getText().toString().matches("(60|59)s后重获"));
		// Thirty seconds on the looper clock bring the count to 30 or 29, and the button stays
		// unclickable.
		pass(30000);
		assertTrue(resend.getText().toString(), resend.getText().toString().matches("(30|29)s后重获"));
		assertFalse(resend.isClickable());
		// After the full minute the button reads the resend text and is clickable again.
		pass(30000);
		assertEquals("重新获取", resend.getText().toString());
		assertTrue(resend.isClickable());
		assertNull(server.lastCode(phone));
		// The click sends a code request; after its toast the server holds a code for the phone
		// and the countdown restarts at 60 or 59.
		resend.performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("验证码已发送")));
		assertNotNull(server.lastCode(phone));
		assertTrue(resend.getText().toString().matches("(60|59)s后重获"));
		assertFalse(resend.isClickable());
	}
}
