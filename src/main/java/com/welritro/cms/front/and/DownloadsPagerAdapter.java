/*
 * Pager adapter for the three download tabs. addPages must run before the pager asks for pages,
 * because getItem reads the prebuilt list. createPage makes a DownloadsFragment whose tab type
 * equals its position, so 0 is Downloaded, 1 Downloading and 2 All Downloads, matching
 * getPageTitle.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class DownloadsPagerAdapter extends FragmentPagerAdapter {
    final ActDownloads owner;
    private final int pageCount = 3;
    private final ArrayList<Fragment> pages = new ArrayList();
    Context context;

    public DownloadsPagerAdapter(ActDownloads downloads, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.owner = downloads;
        this.context = context;
    }

    public void addPages(ActDownloads downloads) {
        for (int i = 0; i < this.pageCount; i++) {
            // A second call appends three more pages, but getCount stays 3, so only the first
            // three are ever shown.
            this.pages.add(createPage(i, downloads));
        }
    }

    public DownloadsFragment createPage(int position, ActDownloads downloads) {
        // The downloads argument is ignored; the fragment always gets this adapter's owner.
        return new DownloadsFragment(this.owner, position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.pages.get(position);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Downloaded" : position == 1 ? "Downloading" : "All Downloads";
    }
}
