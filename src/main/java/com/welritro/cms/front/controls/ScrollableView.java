package com.welritro.cms.front.controls;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A vertical scroll view that reports its scrolling, and reaching its end, to a ScrollCallback.
 */
public class ScrollableView extends ScrollView {

	ScrollCallback callback;

	public ScrollableView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callback != null) {
			callback.onChildScrolled(this, l, t, oldl, oldt);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (clampedY && callback != null && !canScrollVertically(1)) {
			callback.onScrollEnd();
		}
	}
}
