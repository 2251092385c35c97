package com.welritro.cms.front.controls;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welritro.cms.front.and.ActAptifun;

/**
 * Keeps the tab strip and its scroll in step with the pager, then passes each event on to the
 * layout's own listener, if one is set.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private int scrollState;

    /** The parent tab selector **/
    final SlidingTabLayout tabLayout;

    // Constructor
    // -----------

    /**
     * Create an immutable listener.
     *
     * @param layout the parent tab layout
     */
    TabPageChangeListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    // Public Methods
    // --------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int childCount = tabLayout.tabStrip.getChildCount();
        // Positions outside the strip, or any position when the strip is empty, are ignored and
        // not forwarded.
        if (childCount != 0 && position >= 0 && position < childCount) {
            tabLayout.tabStrip.setScrollPosition(position, positionOffset);
            final View currentChild = tabLayout.tabStrip.getChildAt(position);
            final int offset =
                (currentChild != null) ? (int) (positionOffset * currentChild.getWidth()) : 0;
            tabLayout.scrollToTab(position, offset);
            if (tabLayout.pageChangeListener != null)
                tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (tabLayout.pageChangeListener != null)
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
    	// The selected page is stored in the static field before the strip is updated.
    	ActAptifun.currentTab = position;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // The strip is moved here only when the pager was last reported idle. Otherwise
            // onPageScrolled(int, float, int) keeps it in step.
            tabLayout.tabStrip.setScrollPosition(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }

        for (int j = 0, size = tabLayout.tabStrip.getChildCount(); j < size; j++) {
            // Exactly one tab, the one at the selected position, is marked selected.
            tabLayout.tabStrip.getChildAt(j).setSelected(position == j);
        }

        if (tabLayout.pageChangeListener != null)
            tabLayout.pageChangeListener.onPageSelected(position);
    }
}
