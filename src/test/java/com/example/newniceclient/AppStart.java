package com.example.newniceclient;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.example.newniceclient.activity.FirstActivity;
import com.example.newniceclient.activity.GuideActivity;
import com.ralvirio.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the launcher and its 2 s splash, then the screen it leads to, printed; on a first
 * run that is the guide, whose last page leads on to the main screen, printed once its tabs have loaded.
 */
public class AppStart extends ShopTestBase {
	@Test
	public void start() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		pass(2000);
		Activity screen = print(follow(first));
		if (screen instanceof GuideActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager_Guide);
			pager.setCurrentItem(3);
			waitFor(() -> screen.findViewById(R.id.img_login_guide_four) != null);
			screen.findViewById(R.id.img_login_guide_four).performClick();
			print(follow(screen));
		}
	}

	private static Activity print(Activity screen) {
		waitFor(() -> false);
		System.out.println("== Screen: " + screen.getClass().getName());
		System.out.println(texts(screen.getWindow().getDecorView()));
		return screen;
	}
}
