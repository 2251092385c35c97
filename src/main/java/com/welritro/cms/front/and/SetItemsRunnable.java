/*
 * UI-thread step for DownloadsFragment.showDownloads; it replaces the downloaded adapter's rows
 * with the given list through setItems.
 */
package com.welritro.cms.front.and;

import java.util.ArrayList;

class SetItemsRunnable implements Runnable {
    final DownloadsFragment fragment;
    private final ArrayList list;

    SetItemsRunnable(DownloadsFragment downloadsFragment, ArrayList arrayList) {
        this.fragment = downloadsFragment;
        this.list = arrayList;
    }

    @Override
    public void run() {
        this.fragment.downloadedAdapter.setItems(this.list);
    }
}
