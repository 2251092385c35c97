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
    public void onPageScrolled(int i, float v, int i1) {
        final int childCount = tabLayout.tabStrip.getChildCount();
        // Positions outside the strip, or any position when the strip is empty, are ignored and
        // not forwarded.
        if (childCount != 0 && i >= 0 && i < childCount) {
            tabLayout.tabStrip.setScrollPosition(i, v);
            final View currentChild = tabLayout.tabStrip.getChildAt(i);
            final int offset =
                (currentChild != null) ? (int) (v * currentChild.getWidth()) : 0;
            tabLayout.scrollToTab(i, offset);
            if (tabLayout.pageChangeListener != null)
                tabLayout.pageChangeListener.onPageScrolled(i, v, i1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        scrollState = i;
        if (tabLayout.pageChangeListener != null)
            tabLayout.pageChangeListener.onPageScrollStateChanged(i);
    }

    @Override
    public void onPageSelected(int i) {
    	// The selected page is stored in the static field before the strip is updated.
    	ActAptifun.currentTab = i;
        // 0: the pager is idle
        if (scrollState == 0) {
            // The strip is moved here only when the last reported state is 0. Otherwise onPageScrolled(int,
            // float, int) keeps it in step.
            tabLayout.tabStrip.setScrollPosition(i, 0f);
            tabLayout.scrollToTab(i, 0);
        }

        for (int j = 0, size = tabLayout.tabStrip.getChildCount(); j < size; j++) {
            // Exactly one tab, the one at position i, is marked selected.
            tabLayout.tabStrip.getChildAt(j).setSelected(i == j);
        }

        if (tabLayout.pageChangeListener != null)
            tabLayout.pageChangeListener.onPageSelected(i);
    }
}
