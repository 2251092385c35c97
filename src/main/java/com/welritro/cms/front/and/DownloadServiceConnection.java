/*
 * Binding callback for the downloader service of ActDownloads. On connect it takes the service
 * from the DownloaderBinder, marks the owner bound, builds a result receiver on the owner's
 * handler and registers it with the service. On disconnect it only clears the bound flag, leaving
 * the downloader and receiver fields set.
 */
package com.welritro.cms.front.and;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welritro.cms.front.and.core.DownloaderBinder;

class DownloadServiceConnection implements ServiceConnection {
    final ActDownloads owner;

    DownloadServiceConnection(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects a DownloaderBinder; any other binder type throws ClassCastException.
        owner.downloader = ((DownloaderBinder) service).getService();
        owner.bound = true;
        owner.receiver = new ActDownloads.MyResultReceiver(this.owner, owner.handler);
        owner.downloader.setResultReceiver(owner.receiver);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.bound = false;
    }
}
