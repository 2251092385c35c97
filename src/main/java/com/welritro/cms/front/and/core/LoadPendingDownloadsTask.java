package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

/**
 * Background task to collect pending download items and queue them in the downloader.
 */
class LoadPendingDownloadsTask implements Runnable {

    final ContentManager host;

    LoadPendingDownloadsTask(ContentManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        if(host.reserveList == null) host.reserveList = new ArrayList<>();
        host.reserveList.clear();
        // storedItems holds all of the downloader's items, while host.reserveList is being refilled
        // with the pending subset.
        ArrayList<ContentItem> storedItems = host.getDownloader().getAllKeystoreItems();

        // The queue is rebuilt from scratch, so every earlier entry is dropped.
        FileDownloader.downloads.clear();
        for(int i = 0; i < storedItems.size(); i++) {
            ContentItem storedItem = storedItems.get(i);
            // Pending means a non-empty openMarker and website "3" or "5"; each one is queued with
            // status 5.
            if(!storedItem.openMarker.equals("")
                    && (storedItem.website.equals("3") || storedItem.website.equals("5"))){
                host.reserveList.add(storedItem);
                DownloadItem item = new DownloadItem();
                item.content = storedItem;
                item.status = 5;
                FileDownloader.downloads.add(item);
            }
        }
    }
}
