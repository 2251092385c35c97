/*
 * Builds one centred white TextView tab for each page of a ViewPager's adapter, inside an
 * IndicatorView that fills the width of the horizontal scroll. setViewPager clears the old tabs,
 * installs a TabPageChangeListener on the pager and repopulates the strip. TabClickListener
 * handles taps, and scrollToTab moves the strip to a tab. setDistributeEvenly only takes effect on
 * the next setViewPager call, because populateTabStrip is the only place that reads it.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of tab titles taken from a ViewPager's adapter. A tap selects the page, and the
 * strip's underline follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	final IndicatorView tabStrip;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	private boolean distributeEvenly = false;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new IndicatorView(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(ColorProvider provider) {
		tabStrip.setColorProvider(provider);
	}

	/**
	 * Passing null leaves the strip empty. A non-null pager has its existing page change listener
	 * replaced.
	 */
	public void setViewPager(ViewPager pager) {
		tabStrip.removeAllViews();
		viewPager = pager;
		if (pager != null) {
			pager.setOnPageChangeListener(new TabPageChangeListener(this));
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		// 12 dp converted to pixels and truncated: at density 1.5 this is 18.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			tab.setPadding(padding, padding, padding, padding);
			if (distributeEvenly) {
				// A zero width with weight 1 gives each tab an equal share of the strip.
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			tab.setOnClickListener(new TabClickListener(this));
			tabStrip.addView(tab);
			tab.setSelected(i == viewPager.getCurrentItem());
		}
	}

	/**
	 * An index with no tab is ignored. Otherwise the tab's left edge plus the offset becomes the
	 * scroll position.
	 */
	void scrollToTab(int tabIndex, int positionOffset) {
		View tab = tabStrip.getChildAt(tabIndex);
		if (tab != null) {
			scrollTo(tab.getLeft() + positionOffset, 0);
		}
	}
}
