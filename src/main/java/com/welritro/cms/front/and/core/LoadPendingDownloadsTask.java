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
        // This local aList holds all of the downloader's items, while host.reserveList is being refilled
        // with the pending subset.
        ArrayList<ContentItem> aList = host.getDownloader().getAllKeystoreItems();

        // The queue is rebuilt from scratch, so every earlier entry is dropped.
        FileDownloader.downloads.clear();
        for(int i = 0; i < aList.size(); i++) {
            ContentItem aItem = aList.get(i);
            // Pending means a non-empty openMarker and website "3" or "5"; each one is queued with
            // status 5.
            if(!aItem.openMarker.equals("")
                    && (aItem.website.equals("3") || aItem.website.equals("5"))){
                host.reserveList.add(aItem);
                DownloadItem item = new DownloadItem();
                item.content = aItem;
                item.status = 5;
                FileDownloader.downloads.add(item);
            }
        }
    }
}
