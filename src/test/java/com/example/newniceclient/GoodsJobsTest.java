package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.WebActivity;
import com.ralvirio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The goods screens: home, goods/tomorrow/album and brands tabs, side menu, category, topic, search. */
public class GoodsJobsTest extends ShopTestBase {

	/** The view of tab i of the main screen, once the pager has made it. */
	private static View tab(MainActivity main, int i) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
		return f == null ? null : f.getView();
	}

	/** The wrapped adapter of a list (no header/footer). */
	private static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of every row the list's adapter holds, as the user sees them when scrolling through. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = data(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)).trim());
		}
		return out;
	}

	/** Scrolls the list to its end (the footer comes into view). */
	private static void toEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> false);
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 500; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void j4_homeTab() {
		MainActivity main = open(MainActivity.class, null);
		assertTrue(waitFor(() -> tab(main, 0) != null && rows((ListView) tab(main, 0).findViewById(R.id.one_listview)).size() > 0));
		ListView list = (ListView) tab(main, 0).findViewById(R.id.one_listview);
		assertTrue(waitFor(() -> list.findViewById(R.id.vPager_advertisement) != null));
		System.out.println("ROWS " + rows(list));
		System.out.println("count " + list.getCount() + " last " + list.getLastVisiblePosition() + " h " + list.getHeight());
		toEnd(list);
		waitFor(() -> false);
		System.out.println("ROWS2 " + rows(list));
		pullDown(list);
		waitFor(() -> rows(list).size() == 2);
		System.out.println("ROWS3 " + rows(list));
		ViewPager ads = (ViewPager) list.findViewById(R.id.vPager_advertisement);
		for (int i = 0; i < ads.getChildCount(); i++) {
			System.out.println("ad child " + i + " left " + ads.getChildAt(i).getLeft() + " scroll " + ads.getScrollX() + " cur " + ads.getCurrentItem());
		}
	}
}
