/*
 * Refreshes the request's content through ContentManager and trims the address. When clientKey and
 * sessionToken are both non-empty, it appends them as skey and loip. It then stores the result in
 * remotePath.
 */
package com.welritro.cms.front.and.core;

class UrlResolveTask implements Runnable {
	
	private final DownloadItem request;
	final FileDownloader downloader;
	
	UrlResolveTask(FileDownloader downloader, final DownloadItem request) {
		this.downloader = downloader;
		this.request = request;
	}
	
	@Override
	public void run() {
		String url = ContentManager.getInstance(downloader.getApplicationContext()).refreshContent(request.content).address.trim();

		if (!ContentManager.clientKey.equals("") && !ContentManager.sessionToken.equals("")) {
			url += "&skey=" + ContentManager.clientKey + "&loip=" + ContentManager.sessionToken;
		}

		// remotePath stays unchanged unless the URL starts with "http".
		if (url.startsWith("http")) {
			request.remotePath = url;
		}
	}
}
