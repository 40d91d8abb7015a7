/*
 * Pins the rules of util.Util and TimeUtil that the screens rely on, under Robolectric:
 * getGapCount splitting a span into days, hours, minutes and seconds, timestamps kept in seconds
 * and printed in one format, the mobile number check, the customMD5 signature, and one user store
 * in the AppData preferences. The time checks feed getGapCount strings from getDateToString, just
 * as the countdowns do.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.newniceclient.util.TimeUtil;
import com.example.newniceclient.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** util.Util: time and gap arithmetic, the phone check, the request signature, the user store. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	/**
	 * One day in seconds, since Util timestamps count seconds.
	 */
	private static final long DAY = 24 * 3600;

	@Test
	public void gapIsDaysHoursMinutesSecondsAndNegativeOncePast() {
		// From 2024-01-01 00:00:00 to 2024-01-03 04:05:06 is 2 days 4 h 5 min 6 s.
		assertArrayEquals(new long[] { 2, 4, 5, 6 }, Util.getGapCount("2024-01-01 00:00:00", "2024-01-03 04:05:06"));
		// 2024 is a leap year, so this span is one second short of a full day: 0 days 23:59:59.
		assertArrayEquals(new long[] { 0, 23, 59, 59 }, Util.getGapCount("2024-02-28 00:00:01", "2024-02-29 00:00:00"));
		assertArrayEquals(new long[] { 0, 0, 0, 1 }, Util.getGapCount("2024-01-01 00:00:00", "2024-01-01 00:00:01"));
		// past: no part stays positive (BrandsAdapter and BrandDetailActivity test all four parts <= 0)
		long[] past = Util.getGapCount("2024-01-03 04:05:06", "2024-01-01 00:00:00");
		// Reversed times negate every part instead of borrowing, so no part stays positive once
		// the end is past.
		assertArrayEquals(new long[] { -2, -4, -5, -6 }, past);
		// Equal times give all zeros, which the all-parts-at-most-zero check also counts as ended.
		assertArrayEquals(new long[] { 0, 0, 0, 0 }, Util.getGapCount("2024-01-01 00:00:00", "2024-01-01 00:00:00"));
	}

	@Test
	public void timestampsAreSecondsInOneFormat() {
		// Read as seconds this stamp lands in November 2023; read as milliseconds it would fall in
		// January 1970, which the prefix check rejects.
		long t = 1700000000L;
		String full = Util.getDateToString(t);
		assertTrue(full, full.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue("seconds, not millis: " + full, full.startsWith("2023-11-1"));
		// getDate is the same text cut to 16 characters, down to the minute.
		assertEquals(full.substring(0, 16), Util.getDate(t));
		// what the countdowns feed getGapCount: now and an end, both through getDateToString
		assertArrayEquals(new long[] { 1, 1, 1, 1 }, Util.getGapCount(full, Util.getDateToString(t + DAY + 3661)));
		// The stamp is taken before getCurrentTime, so the gap between them is 0 or 1 s.
		long before = Util.getCurrentTimeStamp();
		String now = Util.getCurrentTime();
		assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		long[] gap = Util.getGapCount(Util.getDateToString(before), now);
		assertTrue(gap[0] == 0 && gap[1] == 0 && gap[2] == 0 && gap[3] >= 0 && gap[3] <= 1);
		// getCurrentTimeStamp matches the system clock in seconds, within one second.
		assertTrue(Math.abs(before - System.currentTimeMillis() / 1000) <= 1);
		// TimeUtil.getHour: hours within a day, else the date; a date without a time is shown as given
		assertEquals("2小时前", TimeUtil.getHour(Util.getDateToString(before - 2 * 3600 - 60)));
		// A time more than a day back shows just its date part.
		assertEquals("2024-01-03", TimeUtil.getHour("2024-01-03 04:05:06"));
		assertEquals("2024-01-03", TimeUtil.getHour("2024-01-03"));
	}

	@Test
	public void mobileNumbers() {
		// Eleven digits starting with 1 pass for the 13 and 18 prefixes; 12 and any other length
		// or non-digit fail.
		assertTrue(Util.isMobileNum("13812345678"));
		assertTrue(Util.isMobileNum("18900000000"));
		assertFalse("10 digits", Util.isMobileNum("1381234567"));
		assertFalse("12 digits", Util.isMobileNum("138123456789"));
		assertFalse("prefix 12", Util.isMobileNum("12812345678"));
		assertFalse("not starting with 1", Util.isMobileNum("23812345678"));
		assertFalse("letters", Util.isMobileNum("1381234567a"));
		// An empty string is no number.
		assertFalse(Util.isMobileNum(""));
	}

	@Test
	public void signatureIsStableHexAndInputBound() {
		// customMD5 gives 32 lower-case hex characters, the same for the same input and different
		// when one parameter changes.
		String p = "os=android&page=1&v=2";
		String h = Util.customMD5(p);
		assertTrue(h, h.matches("[0-9a-f]{32}"));
		assertEquals(h, Util.customMD5(p));
		assertNotEquals(h, Util.customMD5("os=android&page=2&v=2"));
		// Even inputs differing by one space sign differently.
		assertNotEquals(Util.customMD5(""), Util.customMD5(" "));
	}

	@Test
	public void oneUserStoreForBothSides() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences appData = context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
		// Before any save the uid reads as an empty string.
		assertEquals("", Util.getUid(context));
		Util.saveUser(context, "小明", "13800000000", "42");
		assertEquals("42", Util.getUid(context));
		assertEquals("42", Util.getUserIndfo(context, "uid"));
		assertEquals("小明", Util.getUserName(context));
		assertEquals("小明", Util.getUserIndfo(context, "userName"));
		// the com.ralvirio.android screens read these keys directly
		assertTrue(appData.getBoolean("isLogin", false));
		// The uid is kept as an int in AppData, while Util hands it back as the string 42.
		assertEquals(42, appData.getInt("uid", 0));
		assertEquals("小明", appData.getString("userName", ""));
		Util.delete(context);
		assertEquals("", Util.getUid(context));
		assertEquals("", Util.getUserIndfo(context, "uid"));
		assertFalse(appData.getBoolean("isLogin", false));
		// and a login stored by the ralvirio side (WebTaobaoAty) is the user of this side too
		appData.edit().putBoolean("isLogin", true).putInt("uid", 7).putString("userName", "阿七").commit();
		assertEquals("7", Util.getUid(context));
		assertEquals("阿七", Util.getUserName(context));
	}
}
