/*
 * Looks up the item's download address. If it is a web URL, it starts the FileDownloader service
 * for it; otherwise it posts an error to the audio screen.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;

class DownloadStartTask implements Runnable {
	
	final ActAudioItem activity;
	private final DownloadItem item;
	
	DownloadStartTask(ActAudioItem org,DownloadItem item){
		activity = org;
		this.item = item;		
	}

	@Override
	public void run() {
		
		
		// The refreshed content's address is the download URL. Session parameters are added only
		// when both the client key and the session token are non-empty.
		String addy = ContentManager.getInstance(activity).refreshContent(item.content).address;
		addy = addy.trim();
		if (!ContentManager.clientKey.equals("") && !ContentManager.sessionToken.equals(""))
			addy += "&skey=" + ContentManager.clientKey + "&loip=" + ContentManager.sessionToken;
		
		// An address not starting with http counts as a failed lookup.
		if (addy.startsWith("http")){
			
			
			item.remotePath = addy;
			
		    Intent service = new Intent(activity.getApplicationContext(), FileDownloader.class);

		    // The content's expiry field is what is passed as the local file path.
		    service.putExtra("FILE_PATH", item.content.expiry);
		    service.putExtra("REMOTE_PATH", item.remotePath);
		    service.putExtra("CONTENT_WIDGET", item.content);
		    activity.startService(service);
																						
		}
		else{
			ActAudioItem.notifyHandler("There was an error in processing your request!", 1);
		}
	}

}
