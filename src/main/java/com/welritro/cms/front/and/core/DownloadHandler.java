/*
 * Runs each message's DownloadItem through FileDownloader.runDownload on the given looper's
 * thread, one message at a time. Exceptions are printed, so later messages still run.
 */
package com.welritro.cms.front.and.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {
	final FileDownloader downloader;
	
	public DownloadHandler(FileDownloader downloader, Looper looper) {
		super(looper);
		this.downloader = downloader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {downloader.runDownload((DownloadItem) msg.obj);
		} catch (Exception ex) {ex.printStackTrace();}
	}
}
