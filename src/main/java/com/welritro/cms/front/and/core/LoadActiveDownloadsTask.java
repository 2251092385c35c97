/*
 * Refills the host's cachedList from the downloader's keystore items. An item is kept when it has
 * a non-empty openMarker, website "2" and a downloaded file for its expiry value. The task then
 * reports 101 if any item was kept or 102 if none, both with data "active".
 */
package com.welritro.cms.front.and.core;

import android.content.Context;

import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

/**
 * Background task to load active download items and notify activity.
 */
class LoadActiveDownloadsTask implements Runnable {

    private final Context downloads;
    private final ResultCallback callback;
    final ContentManager host;

    LoadActiveDownloadsTask(ContentManager host, Context downloads, ResultCallback callback) {
        this.host = host;
        this.downloads = downloads;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(host.cachedList == null) host.cachedList = new ArrayList<>();
        // The list is cleared rather than replaced, so anything holding the same list object sees
        // it refilled in place.
        host.cachedList.clear();
        ArrayList<ContentItem> list = host.getDownloader().getAllKeystoreItems();

        for(int i = 0; i < list.size(); i++) {
            ContentItem item = list.get(i);
            if(!item.openMarker.equals("")
                    && item.website.equals("2")
                    && FileDownloader.isDownloaded(item.expiry, downloads)) {
                host.cachedList.add(item);
            }
        }

        if(host.cachedList.size() > 0) {
            callback.onResult(101, "active");
        } else {
            callback.onResult(102, "active");
        }
    }
}
