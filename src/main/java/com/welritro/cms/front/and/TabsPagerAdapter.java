/*
 * Holds the four HomeFragment tab pages of the home pager, titled CATEGORIES, HOME, TOP RATED and
 * POPULAR. The list starts empty; attachTo fills it only on the first call, while populate always
 * rebuilds it, and each change notifies the pager.
 */
package com.welritro.cms.front.and;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	final ActAptifun activity;
	private final int pageCount;
	private final ArrayList<Fragment> fragments;
	
	public TabsPagerAdapter(ActAptifun activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		// One page per tab title below.
		this.pageCount = 4;
		fragments = new ArrayList<Fragment>();
	}

	public void populate(ActAptifun aptifun) {

		clearFragments(aptifun);

		// Tab index j becomes both the fragment's position and its content key, so page order
		// matches the titles in getPageTitle.
		for (int j = 0; j < pageCount; j++) {
			HomeFragment homeFragment = createFragment(j, aptifun);
			fragments.add(homeFragment);
		}

		notifyDataSetChanged();

	}

	public void attachTo(ActAptifun aptifun) {
		// The pager keeps the fragments it first got, so later loads refresh those instead.
		if (fragments.isEmpty()) {
			populate(aptifun);
		}
	}

	public void clearFragments(ActAptifun aptifun) {

		try {
			fragments.clear();
			notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public HomeFragment createFragment(int tabIndex, ActAptifun activity) {

		return HomeFragment.newInstance(tabIndex, activity);
	}

	public void removeFragment(int index) {
		// An index outside the list throws IndexOutOfBoundsException; later fragments move down
		// one index.
		fragments.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Positions outside 0 to 3 get an empty title.
		String title = "";

		switch (position) {
		case 0:
			title= "CATEGORIES";
			break;
			
		case 1:
			title = "HOME";
			break;

		case 2:
			title = "TOP RATED";
			break;

		case 3:
			title = "POPULAR";
			break;

		}
		
		return title;
	}

}
