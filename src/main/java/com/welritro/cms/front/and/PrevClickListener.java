/*
 * Click listener for the banner's previous arrow that sets direction 0 on the fragment's
 * AutoScrollViewPager and then asks it to scroll that way.
 */
package com.welritro.cms.front.and;

import android.annotation.SuppressLint;
import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    PrevClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        fragment.bannerPager.setDirection(0);
        fragment.bannerPager.scrollToDirection();
    }
}
