package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * One entry of FileDownloader's queue. status: -999 never started, 0 queued, 1 downloading,
 * 2 done, 3 failed, 4 cancelled, 5 paused.
 */
public class DownloadItem {

	public ContentItem content;
	public String remotePath = "";
	public int status = -999;
	public int downloadId = -999;
	public int progress = 0;
	public String eta = "";
	public boolean reloadImage = true;
}
