/*
 * Resolves a content item's current address through ContentManager, adds session parameters, and
 * hands the result to the FileDownloader service as a started intent.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;

class DownloadTask implements Runnable {
	private final DownloadItem item;
	final ActMediaItem activity;
	DownloadTask(ActMediaItem act, DownloadItem downloadItem) {
		activity = act;
		item = downloadItem;
	}
	@Override
	public void run() {
		// The refreshed address is trimmed so stray whitespace cannot defeat the "http" prefix
		// check below.
		final String loc = ContentManager.getInstance(activity).refreshContent(item.content).address.trim();
		String remoteUrl;
		// Both parameters are added only when clientKey and sessionToken are both non-empty. They
		// start with "&", so loc is expected to already carry a query part.
		if(!(ContentManager.clientKey.equals("") || ContentManager.sessionToken.equals(""))){
			remoteUrl = loc + "&skey=" + ContentManager.clientKey + "&loip=" + ContentManager.sessionToken;
		}else{
			remoteUrl = loc;
		}
		
		// An address that does not start with "http" starts no download and is reported through
		// postMessage with code 1.
		if(remoteUrl.startsWith("http")){
			item.remotePath = remoteUrl;
			final Intent intent = new Intent(activity.getApplicationContext(), FileDownloader.class);
			intent.putExtra("FILE_PATH", item.content.expiry);
			intent.putExtra("REMOTE_PATH", item.remotePath);
			intent.putExtra("CONTENT_WIDGET", item.content);
			activity.startService(intent);
		}else{
			ActMediaItem.postMessage("There was an error in processing your request!", 1);
		}
		
	}

}
