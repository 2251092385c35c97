/*
 * Binding callback for the downloader service of ActMediaItem. On connect it stores the service,
 * marks it bound, makes a result receiver on the activity's UI handler and registers it with the
 * service. Both connect and disconnect end with refreshDownloadState, so the screen follows the
 * new bound state.
 */
package com.welritro.cms.front.and;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welritro.cms.front.and.core.DownloaderBinder;

class MediaItemServiceConnection implements ServiceConnection {
    final ActMediaItem item;

    MediaItemServiceConnection(ActMediaItem actMediaItem) {
        this.item = actMediaItem;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any failure is printed and swallowed, so a binding error does not crash the activity; a
        // failed cast leaves isServiceBound unchanged.
        try {
            this.item.downloadService = ((DownloaderBinder) service).getService();
            this.item.isServiceBound = true;
            this.item.resultReceiver = new ActMediaItem.MyResultReceiver(this.item, this.item.uiHandler);
            if (this.item.downloadService != null) {
                this.item.downloadService.setResultReceiver(this.item.resultReceiver);
            }
            this.item.refreshDownloadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.item.isServiceBound = false;
        this.item.refreshDownloadState();
    }
}
