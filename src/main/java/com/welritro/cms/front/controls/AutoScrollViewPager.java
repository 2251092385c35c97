/*
 * Automatic paging works through PagerHandler. startAutoScroll posts a delayed MESSAGE_SCROLL, and
 * sendScrollMessage removes any pending one first, so at most one waits at a time. The pager's
 * private scroller is swapped by reflection for a DurationScroller, which lets scroll speed be
 * scaled. Detaching from the window drops the pending message.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager that steps to the next page every interval, in the set direction (0 back, 1 forward),
 * wrapping around at either end. Automatic steps scroll slower than swipes.
 */
public class AutoScrollViewPager extends ViewPager {

	DurationScroller scroller;
	double autoScrollFactor = 3.0;
	double swipeScrollFactor = 1.0;
	long interval = 4000;
	private int direction = 1;
	private final PagerHandler handler = new PagerHandler(this);

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new DurationScroller(context, new DecelerateInterpolator());
		try {
			// If this lookup fails, only the stack trace is printed and the pager keeps its stock
			// scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startAutoScroll() {
		sendScrollMessage(interval);
	}

	void sendScrollMessage(long delay) {
		handler.removeMessages(PagerHandler.MESSAGE_SCROLL);
		handler.sendEmptyMessageDelayed(PagerHandler.MESSAGE_SCROLL, delay);
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void scrollToDirection() {
		scrollOnce();
	}

	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = (adapter == null) ? 0 : adapter.getCount();
		// With no adapter or fewer than two pages, there is nowhere to step.
		if (count < 2) {
			return;
		}
		// Any direction other than 0 moves forward. Example with five pages: forward from page 4
		// gives 5, which wraps to 0; backward from page 0 gives -1, which wraps to 4.
		int next = getCurrentItem() + ((direction == 0) ? -1 : 1);
		if (next < 0) {
			next = count - 1;
		} else if (next >= count) {
			next = 0;
		}
		setCurrentItem(next, true);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(PagerHandler.MESSAGE_SCROLL);
		super.onDetachedFromWindow();
	}
}
