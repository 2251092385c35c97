/*
 * ViewPager page transformer built for an ActAptifunInner. The pager calls transformPage for each
 * page with its position relative to the current page.
 */
package com.welritro.cms.front.and;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerTransformer implements ViewPager.PageTransformer {

    final ActAptifunInner activity;

    PagerTransformer(ActAptifunInner act) {
        activity = act;
    }

    @Override
    public void transformPage(View page, float position) {
        Math.abs(Math.abs(position) - 1.0F);
    }

}
