package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActDownloads;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

/**
 * Background task to load active download items and notify activity.
 */
class LoadActiveDownloadsTask implements Runnable {

    private final ActDownloads downloads;
    final ContentManager host;

    LoadActiveDownloadsTask(ContentManager host, ActDownloads downloads) {
        this.host = host;
        this.downloads = downloads;
    }

    @Override
    public void run() {
        // The shared list is cleared before refilling, so repeated runs don't pile up duplicates.
        if(host.zList == null) host.zList = new ArrayList<>();
        host.zList.clear();
        ArrayList<ContentItem> list = host.getDownloader().getItems();

        for(int i = 0; i < list.size(); i++) {
            ContentItem zItem = list.get(i);
            // Active means a non-empty openMarker, website "2", and a downloaded file for expiry.
            if(!zItem.openMarker.equals("")
                    && zItem.website.equals("2")
                    && FileDownloader.isDownloaded(zItem.expiry, downloads)) {
                host.zList.add(zItem);
            }
        }

        // 101 means at least one active item and 102 means none; both carry "active".
        if(host.zList.size() > 0) {
            downloads.callback.onResult(101, "active");
        } else {
            downloads.callback.onResult(102, "active");
        }
    }
}
