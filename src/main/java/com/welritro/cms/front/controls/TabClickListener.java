package com.welritro.cms.front.controls;

import android.view.View;

/**
 * Finds the clicked tab by identity among the strip's children and moves the pager to its
 * position.
 */
class TabClickListener implements View.OnClickListener {

    /** The parent tab selector **/
    final SlidingTabLayout tabLayout;

    // Constructor
    // -----------

    /**
     * Create an immutable instance of the class.
     *
     * @param layout the parent tab layout
     */
    TabClickListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    // Public Methods
    // --------------

    @Override
    public void onClick(View v) {
        for (int i = 0, tabCount = tabLayout.tabStrip.getChildCount(); i < tabCount; i++) {
            // A view that is not a child of the strip leaves the pager where it is.
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

}
