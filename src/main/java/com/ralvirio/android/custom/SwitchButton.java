/*
 * Draws a CompoundButton as a track with a sliding thumb at the right edge of the view, and lets
 * the thumb be dragged or flung to change the checked state. onMeasure sizes the switch from the
 * track drawable, onLayout positions it and sets thumbPosition from the checked state, onDraw
 * paints track and thumb within those bounds, and onTouchEvent moves thumbPosition between 0 and
 * getThumbScrollRange(). A release after dragging commits through handleActionUp; a plain tap
 * falls through to CompoundButton's own click toggle.
 */
package com.ralvirio.android.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.ralvirio.android.AttrStyleables;
import com.ralvirio.android.R;

public class SwitchButton extends CompoundButton {

	private Context context;

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private Drawable thumbDrawable;
	private Drawable trackDrawable;
	/**
	 * Set in onMeasure from the track's intrinsic height.
	 */
	private int thumbWidth;
	private int touchSlop;
	private int minFlingVelocity;

	/**
	 * Thumb offset in pixels from the track's left edge, kept within 0..getThumbScrollRange();
	 * setChecked and onLayout snap it to one end.
	 */
	private float thumbPosition;
	/**
	 * 点击在switch范围内并且点击有效
	 */
	private static final int TOUCH_MODE_DOWN = 1;
	/**
	 * 手指移动
	 */
	private static final int TOUCH_MODE_DRAGGING = 2;

	private int minWidth;

	/**
	 * 0 when idle, otherwise one of the TOUCH_MODE constants.
	 */
	private int touchMode;

	private ColorStateList textColors;

	private int switchRight;

	/**
	 * Reference point for the next drag delta; moved along with each accepted move.
	 */
	private float downX;
	private float downY;

	private int switchWidth;
	private int switchLeft;
	private int switchHeight;
	private int switchTop;
	private int switchBottom;

	/**
	 * Receives every event in onTouchEvent; its x velocity decides the result of a fast release.
	 */
	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	/**
	 * Scratch rectangle shared by all padding reads, so its contents hold only right after a
	 * getPadding call.
	 */
	private final Rect paddings = new Rect();

	private TextPaint textPaint;

	public SwitchButton(Context context) {
		this(context, null);
		this.context = context;
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.switchStyle);
		this.context = context;
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;

		TypedArray ta = context.obtainStyledAttributes(attrs,
				AttrStyleables.SwitchButton, defStyle, 0);
		thumbDrawable = ta.getDrawable(R.styleable.SwitchButton_thumb);
		trackDrawable = ta.getDrawable(R.styleable.SwitchButton_track);
		minWidth = ta.getDimensionPixelSize(R.styleable.SwitchButton_switchMinWidth, 0);
		ta.recycle();
		setClickable(true);

		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();

		// Applies the initial checked state so thumbPosition and the drawable states agree.
		refreshDrawableState();
		setChecked(isChecked());
	}

	private void cancelTouch(MotionEvent ev) {
		// Sends a cancel copy to CompoundButton so it drops its pressed state without treating the
		// release as a click, which would toggle the switch a second time.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void applyChecked(boolean newCheckedState) {
		setChecked(newCheckedState);
	}

	/**
	 * @return true if(x,y) is in the the thumb
	 */
	private boolean hitThumb(float x, float y) {

		thumbDrawable.getPadding(paddings);
		// The hit box is the thumb widened by touchSlop on every side; e.g. switchLeft 100,
		// thumbPosition 20.4 (rounded to 20), slop 8, thumbWidth 30 and thumb paddings 2 and 2
		// give x from 112 to 154.
		final int thumbTop = switchTop - touchSlop;
		final int thumbLeft = switchLeft
				+ (int) (thumbPosition + 0.5f) - touchSlop;
		final int thumbRight = thumbLeft + thumbWidth + paddings.left
				+ paddings.right + touchSlop;
		final int thumbBottom = switchBottom + touchSlop;
		return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
	}

	private void handleActionUp(MotionEvent ev) {
		touchMode = 0;
		// Only a real UP on an enabled view commits; a cancel or a disabled view snaps back to the
		// current state.
		final boolean commitChange = (ev.getAction() == MotionEvent.ACTION_UP && isEnabled());

		cancelTouch(ev);

		if (commitChange) {
			velocityTracker.computeCurrentVelocity(1000);// 得到1秒钟的速度
			final float xVelocity = velocityTracker.getXVelocity();

			boolean newChecked;
			// A release faster than the minimum fling velocity (pixels per second) decides by
			// direction, rightward meaning checked; a slower one decides by position.
			if (Math.abs(xVelocity) > minFlingVelocity) {
				newChecked = xVelocity > 0;
			} else {
				newChecked = getTargetCheckedState();
			}
			applyChecked(newChecked);
		} else {
			applyChecked(isChecked());
		}

	}

	private boolean getTargetCheckedState() {
		// Integer halving: a range of 46 gives 23, so a thumb at 23 ends checked and one at 22.9
		// unchecked.
		return thumbPosition >= getThumbScrollRange() / 2;
	}

	private int getThumbScrollRange() {
		// Without a track there is no travel, so the thumb stays at 0.
		if (trackDrawable == null) {
			return 0;
		} else {
			trackDrawable.getPadding(paddings);
			// e.g. switchWidth 80, thumbWidth 30 and track paddings 2 and 2 leave 46 pixels of
			// travel.
			return switchWidth - thumbWidth - paddings.left - paddings.right;

		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] myDrawableState = getDrawableState();
		// Passes the view's state on so selector drawables follow checked and pressed.
		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}
		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}
		invalidate();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves the switch width on the right so the button text stays clear of it.
		return super.getCompoundPaddingRight() + switchWidth;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// The extra slot leaves room for state_checked merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int left = switchLeft;
		final int top = switchTop;
		final int right = switchRight;
		final int bottom = switchBottom;
		// Track first, so the thumb is drawn over it.
		trackDrawable.setBounds(left, top, right, bottom);
		trackDrawable.draw(canvas);

		canvas.save();
		trackDrawable.getPadding(paddings);
		int newLeft = left + paddings.left;
		int newTop = top + paddings.top;
		int newRight = right - paddings.right;
		int newBottom = bottom - paddings.bottom;
		// Clips only horizontally to the track's inner padding, so the thumb cannot spill past the
		// track's ends.
		canvas.clipRect(newLeft, top, newRight, bottom);

		// The thumb spans thumbWidth plus both track paddings, starting thumbPosition pixels from
		// the track's left edge.
		int thumbLeft = newLeft - paddings.left + (int) (thumbPosition + 0.5f);
		int thumbRight = newLeft + (int) (thumbPosition + 0.5f) + thumbWidth
				+ paddings.right;
		thumbDrawable.setBounds(thumbLeft, top, thumbRight, bottom);
		thumbDrawable.draw(canvas);

		if (textColors != null) {
			textPaint
					.setColor(textColors.getColorForState(getDrawableState(),
							textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Each layout snaps the thumb to the end for the current state.
		thumbPosition = isChecked() ? getThumbScrollRange() : 0;

		int switchRight = getWidth() - getPaddingRight();
		int switchLeft = switchRight - switchWidth;

		int switchTop = 0;
		int switchBottom = 0;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
		default:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			// e.g. top padding 4, height 40, bottom padding 4 and switchHeight 20 give (4 + 40 -
			// 4) / 2 - 10 = 10, so the switch spans 10 to 30.
			switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
					- switchHeight / 2;
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}
		this.switchLeft = switchLeft;
		this.switchTop = switchTop;
		this.switchBottom = switchBottom;
		this.switchRight = switchRight;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;

		// The switch is at least minWidth wide and as tall as the track.
		int switchW = Math.max(minWidth, trackDrawable.getIntrinsicWidth());
		int switchH = trackDrawable.getIntrinsicHeight();
		thumbWidth = trackDrawable.getIntrinsicHeight();
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, switchW);
			break;
		}
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, switchH);
			break;
		}

		switchWidth = switchW;
		switchHeight = switchH;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Grows the measured height so the switch is never cut off.
		if (getMeasuredHeight() < switchH) {
			setMeasuredDimension(getMeasuredWidth(), switchH);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		velocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {

			float x = ev.getX();
			float y = ev.getY();
			// Tracking starts only when an enabled view is pressed on the thumb.
			if (isEnabled() && hitThumb(x, y)) {
				touchMode = TOUCH_MODE_DOWN;
				downX = x;
				downY = y;
			}

			break;
		}

		case MotionEvent.ACTION_MOVE:
			switch (touchMode) {
			// Moves without a thumb press are consumed here and never reach CompoundButton.
			case 0:
				return true;

			case TOUCH_MODE_DOWN: {
				float x = ev.getX();
				float y = ev.getY();

				if (Math.abs(x - downX) > touchSlop
						|| Math.abs(y - downY) > touchSlop) {
					touchMode = TOUCH_MODE_DRAGGING;
					// Stops scrolling parents from taking over the gesture once a drag starts.
					getParent().requestDisallowInterceptTouchEvent(true);
					downX = x;
					downY = y;
					return true;
				}
				break;
			}

			case TOUCH_MODE_DRAGGING: {
				float x = ev.getX();
				// Clamped to the travel range; e.g. position 40 dragged 10 pixels with a range of
				// 46 stops at 46.
				float newPos = Math.max(0, Math.min(thumbPosition
						+ (x - downX), getThumbScrollRange()));

				if (newPos != thumbPosition) {
					thumbPosition = newPos;
					downX = x;
					invalidate();
				}
				return true;
			}

			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a drag commits here; any other release resets tracking and lets CompoundButton
			// handle the tap.
			if (touchMode == TOUCH_MODE_DRAGGING) {
				handleActionUp(ev);
				return true;
			}
			touchMode = 0;
			velocityTracker.clear();
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		// Keeps the thumb in line with state changes made from code.
		thumbPosition = checked ? getThumbScrollRange() : 0;
		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepts the thumb and track so their invalidation requests redraw this view.
		return super.verifyDrawable(who) || who == thumbDrawable
				|| who == trackDrawable;
	}
}
