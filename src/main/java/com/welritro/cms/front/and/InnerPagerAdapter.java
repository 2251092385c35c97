/*
 * Backs the category pager with a fragment list that populateFragments refills with one new
 * InnerTabFragment.
 */
package com.welritro.cms.front.and;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the category screen: one InnerTabFragment with the category's items.
 */
public class InnerPagerAdapter extends FragmentPagerAdapter {

	final ActAptifunInner activity;
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public InnerPagerAdapter(ActAptifunInner activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	public void populateFragments() {
		fragments.clear();
		fragments.add(InnerTabFragment.newInstance(activity));
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int index) {
		// Returns the stored instance, so InnerHandler's getItem(0) reaches the one
		// populateFragments made; it throws until populateFragments has run.
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
