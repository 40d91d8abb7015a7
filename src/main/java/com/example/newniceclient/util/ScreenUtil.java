/*
 * Converts dp to pixels from the display density and measures a view before layout, so its
 * measured height can be read.
 */
package com.example.newniceclient.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds: 10.3 dp at density 2 gives 21.1, cast to 21.
		return (int) (dpValue * getDensity(context) + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidthPix(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕密度
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 测量还没有布局的View，之后getMeasuredHeight可用
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// MATCH_PARENT and WRAP_CONTENT are negative, so only a positive fixed height is measured
		// exactly.
		if (p != null && p.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(p.height,
					View.MeasureSpec.EXACTLY);
		}
		child.measure(widthSpec, heightSpec);
	}
}
