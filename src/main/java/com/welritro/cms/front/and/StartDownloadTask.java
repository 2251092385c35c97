/*
 * Background task that turns a DownloadItem into a running download. It asks ContentManager to
 * refresh the item's content to get its address, and adds the client key and session token as
 * query parameters when both are set. It then starts the FileDownloader service with the local
 * path, the remote address and the content. An address that does not start with "http" is passed
 * to ActDownloads.notifyHandler with code 1 instead.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;

class StartDownloadTask implements Runnable {
    final ActDownloads owner;
    private final DownloadItem request;

    StartDownloadTask(ActDownloads downloads, DownloadItem downloadItem) {
        this.owner = downloads;
        this.request = downloadItem;
    }

    @Override
    public void run() {
        String downloadUrl = ContentManager.getInstance(this.owner).refreshContent(this.request.content).address.trim();
        // Both values must be non-empty. For example, an address ending in "?id=7" with key K and
        // token T becomes "?id=7&skey=K&loip=T"; the parameters are joined with "&".
        if (!(ContentManager.clientKey.equals("") || ContentManager.sessionToken.equals(""))) {
            downloadUrl = downloadUrl + "&skey=" + ContentManager.clientKey + "&loip=" + ContentManager.sessionToken;
        }
        // Only the prefix is checked, so "https" addresses pass as well.
        if (downloadUrl.startsWith("http")) {
            this.request.remotePath = downloadUrl;
            Intent downloadIntent = new Intent(this.owner.getApplicationContext(), FileDownloader.class);
            downloadIntent.putExtra("FILE_PATH", this.request.content.expiry);
            downloadIntent.putExtra("REMOTE_PATH", this.request.remotePath);
            downloadIntent.putExtra("CONTENT_WIDGET", this.request.content);
            this.owner.startService(downloadIntent);
            return;
        }
        ActDownloads.notifyHandler(downloadUrl, 1);
    }
}
