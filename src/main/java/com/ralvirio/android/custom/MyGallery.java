/*
 * Turns a Gallery into a looping banner of images taken from URLs or from resource ids, with
 * optional indicator dots and timed auto-advance. init stores the inputs, builds one ImageView per
 * image, attaches a GalleryAdapter, starts at a position that maps to the first image, draws the
 * dots and starts the timer. Adapter positions are reduced modulo items.size() to get the image
 * index, which drives the selected dot and the index passed to the click listener. Touching the
 * view stops the timer, and lifting the finger restarts it.
 */
package com.ralvirio.android.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvirio.android.util.AppHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyGallery extends Gallery implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private Context context;

	private LinearLayout indicatorLayout;

	/**
	 * One ImageView per image, filled by loadImages and looked up by position % size.
	 */
	List items;

	private int currentIndex = 0;

	/**
	 * Dot currently drawn as selected, so it can be reset when the selection moves.
	 */
	private int lastIndex = 0;

	/**
	 * Period in milliseconds given to the Timer; zero or less turns auto-scroll off.
	 */
	private int autoScrollInterval;

	private int[] imageResIds;
	private String[] imageUrls;

	/**
	 * Non-null only while auto-scroll is running.
	 */
	private Timer timer;

	private int selectedIndicator;
	private int normalIndicator;

	@SuppressLint("HandlerLeak")
	Handler handler = new GalleryHandler(this);

	private DisplayImageOptions imageOptions;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {

		// Moving more than 50 pixels right counts as a right swipe; anything else, short drags
		// included, counts as left.
		if (e2.getX() > e1.getX() + 50) { // 向右滑动

			return true;

		}

		return false; // 左滑

	}

	/**
	 * load images
	 */
	private void loadImages() {
		items = new ArrayList();

		int count = 0;

		// imageUrls wins when both arrays are given; at least one must be non-null, or reading its
		// length throws.
		if (imageUrls != null) {
			count = imageUrls.length;
		} else {
			count = imageResIds.length;
		}
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			if (imageUrls == null) {
				imageView.setImageResource(imageResIds[i]);
			} else {
				ImageLoader.getInstance().displayImage(imageUrls[i], imageView, imageOptions);
			}

			items.add(imageView);
		}
	}

	/**
	 * build indicators
	 */
	private void createIndicators() {
		// With fewer than two images no dots are drawn and the indicator row collapses to zero
		// height.
		if (indicatorLayout != null && items.size() < 2) {
			indicatorLayout.getLayoutParams().height = 0;
			return;
		}

		if (indicatorLayout != null) {
			// Dot size and side margin are 70% and 20% of the row's layout height; e.g. a 20px row
			// gives 14px dots with 4px on each side.
			int indicatorH = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int indicatorPadding = (int) (indicatorLayout.getLayoutParams().height * 0.2);

			LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
					indicatorH, indicatorH);
			indicatorParams.setMargins(indicatorPadding, 0, indicatorPadding, 0);

			for (int i = 0; i < items.size(); i++) {
				View indicator = new View(context);
				indicator.setLayoutParams(indicatorParams);
				indicator.setBackgroundResource(normalIndicator);

				indicatorLayout.addView(indicator);
			}

			// The first dot starts selected, matching the initial selection that maps to image 0.
			indicatorLayout.getChildAt(0)
					.setBackgroundResource(selectedIndicator);
		}
	}

	/**
	 * stop auto scroll
	 */
	public void stopAutoScroll() {
		// A cancelled Timer cannot schedule again, so the field is cleared to let startAutoScroll
		// create a new one.
		if (timer != null) {
			// cancel timer
			timer.cancel();
			// gallery timer been null
			timer = null;
		}
	}

	/**
	 * initial gallery
	 * 
	 * @param context
	 *            context
	 * @param imageResIds
	 *            image resource id array, must be set if imageUrls been null
	 * @param imageUrls
	 *            image url array, must be set if imageResIds been null
	 * @param interval
	 *            auto scroll interval, set to zero for no scroll
	 * @param indicatorLayout
	 *            indicator layout for containing indicator view
	 * @param selectedIndicator
	 *            selected indicator id
	 * @param normalIndicator
	 *            normal indicator id
	 */
	public void init(Context context, String[] imageUrls, int[] imageResIds,
			int interval, LinearLayout indicatorLayout, int selectedIndicator,
			int normalIndicator) {
		// AppHelper2 is initialised before its image options are read a few lines below.
		AppHelper2.getInstance().init(context);
		this.context = context;

		this.imageUrls = imageUrls;
		this.imageResIds = imageResIds;
		this.autoScrollInterval = interval;

		this.indicatorLayout = indicatorLayout;
		this.selectedIndicator = selectedIndicator;
		this.normalIndicator = normalIndicator;

		imageOptions = AppHelper2.getInstance().getImageOptions();

		loadImages();

		this.setAdapter(new GalleryAdapter(this));

		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);

		this.setSoundEffectsEnabled(false);
		this.setAnimationDuration(700);
		this.setUnselectedAlpha(1f);
		this.setSpacing(0);
		// Picks a middle position that is a multiple of the image count, so it maps to image 0;
		// e.g. 1000 positions and 3 images give 1000/2/3*3 = 498, and 498 % 3 = 0. At least one
		// image is required, or this divides by zero.
		this.setSelection(getCount() / 2 / items.size() * items.size());
		this.setFocusableInTouchMode(true);

		createIndicators();

		startAutoScroll();
	}

	/**
	 * start auto scroll
	 */
	public void startAutoScroll() {
		// The null check stops a second timer on repeated releases; a single image or a
		// non-positive interval never scrolls.
		if (timer == null && items.size() > 1 && autoScrollInterval > 0) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), autoScrollInterval,
					autoScrollInterval);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling becomes a single key step, so it moves exactly one image; a right swipe sends
		// DPAD_LEFT to show the previous one.
		onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Reports the image index, not the adapter position.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(currentIndex);
		}
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// e.g. position 7 with 3 images selects image 1.
		currentIndex = position % items.size();

		if (indicatorLayout != null && items.size() > 1) {
			// restore previous indicator
			indicatorLayout.getChildAt(lastIndex)
					.setBackgroundResource(normalIndicator);

			// display new selected indicator
			indicatorLayout.getChildAt(currentIndex)
					.setBackgroundResource(selectedIndicator);

			lastIndex = currentIndex;
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		// Returning false lets the Gallery still process the touch for scrolling and clicks.
		return false;
	}

	private ItemClickListener itemClickListener;

	public void setMyOnItemClickListener(ItemClickListener myOnItemClickLis) {
		this.itemClickListener = myOnItemClickLis;
	}
}
