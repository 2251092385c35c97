/*
 * ViewPager page transformer whose transformPage leaves every page exactly as the ViewPager places
 * it.
 */
package com.welritro.cms.front.and;

import android.support.v4.view.ViewPager;
import android.view.View;

class AptifunPageTransformer implements ViewPager.PageTransformer {
	final ActAptifun activity;
	AptifunPageTransformer(ActAptifun act) {
		activity = act;
	}
	@Override
	public void transformPage(View page, float position) {
    }
}
