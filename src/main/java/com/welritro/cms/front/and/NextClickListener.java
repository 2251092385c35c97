/*
 * Click listener for the banner's next arrow that sets direction 1 on the fragment's
 * AutoScrollViewPager and then asks it to scroll that way.
 */
package com.welritro.cms.front.and;

import android.annotation.SuppressLint;
import android.view.View;

class NextClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NextClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        fragment.bannerPager.setDirection(1);
        fragment.bannerPager.scrollToDirection();
    }
}
