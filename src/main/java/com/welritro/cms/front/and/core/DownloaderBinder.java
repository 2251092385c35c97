/*
 * Binder given to bound clients; getService returns the FileDownloader instance directly.
 */
package com.welritro.cms.front.and.core;

import android.os.Binder;

public class DownloaderBinder extends Binder {
	final FileDownloader downloader;
	
	public DownloaderBinder(FileDownloader downloader) {
		this.downloader = downloader;
	}
	
	public FileDownloader getService() {
		return downloader;
	}
}
