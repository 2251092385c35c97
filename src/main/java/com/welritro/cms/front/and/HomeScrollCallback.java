/*
 * Scroll listener for a HomeFragment's grid that, when scrolling ends, records the fragment's tab
 * in the static ActAptifun.currentTab and then posts message code 6; each individual scroll step
 * is ignored.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.controls.ScrollCallback;
import com.welritro.cms.front.controls.ScrollableView;

class HomeScrollCallback implements
        ScrollCallback {

    final HomeFragment fragment;
    HomeScrollCallback(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd() {
        ActAptifun.currentTab = fragment.tabIndex;
        ActAptifun.showMessage("", 6);
    }

    @Override
    public void onChildScrolled(ScrollableView scrollView, int left, int top,
                                int oldleft, int oldtop) {

    }
}
