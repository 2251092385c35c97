/*
 * Background thread that starts a download of the audio screen's current item. It asks the content
 * manager for the real address, adds session parameters and hands the address to the
 * FileDownloader service. On failure it reports through the audio handler and resets the item's
 * state on the UI thread.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.Logger;
import com.welritro.cms.front.and.model.ContentItem;

class DownloadThread extends Thread {
	
	final ActAudioItem activity;
	
	DownloadThread(ActAudioItem org){
		super();
		activity = org;
	}
	
	@Override
	public void run() {
		// Text feeds are not downloaded; only their title is changed to Group.
		if (activity.contentItem.title.equalsIgnoreCase("textfeed"))
			activity.contentItem.title = "Group";
		else { //Find actual url of the content.
			
			// website is set to "0" for the request and is reset to empty if the request fails.
			activity.contentItem.website = "0";
			ContentItem adItem = activity.contentManager.refreshContent(activity.contentItem);
			String addy = adItem.address;
			Logger.getInstance().logDebug(ActAudioItem.TAG, "Download:"+addy);
			
        				
			addy = addy.trim();
			if (!ContentManager.clientKey.equals("") && !ContentManager.sessionToken.equals(""))
				addy += "&skey=" + ContentManager.clientKey + "&loip=" + ContentManager.sessionToken;
			
			if (addy.startsWith("http")){
				
				// The notice is shown before the service is started, so the user sees it even
				// while the download is still being queued.
				ActAudioItem.showNotice(activity, "This item will be downloaded shortly!");
				
				AppSession.setUserId(AppSession.getUserId());
			    Intent service = new Intent(activity.getApplicationContext() , FileDownloader.class);

			    service.putExtra("FILE_PATH", activity.contentItem.expiry);
			    service.putExtra("REMOTE_PATH", addy);
			    service.putExtra("CONTENT_WIDGET", activity.contentItem);
			    activity.startService(service);
			    
			    ActAudioItem.broadcastUpdate(activity.getApplicationContext(), "updating video view");
			}
			else{		
				// The user message is everything after the first three characters; e.g. "ALRQuota
				// reached" shows "Quota reached".
				if (addy != null && addy.startsWith("ALR"))
				{
					//Reply prefixed with ALR carries a message for the user
					ActAudioItem.notifyHandler(addy.substring(3), 1);							
				}
				else {				
					activity.contentItem.website = "";
					ActAudioItem.notifyHandler("There was an error in processing your request!", 1);
					// The warning goes through the handler. The action views and status text are
					// reset by a task posted to the UI thread, because this code runs on a
					// background thread.
					activity.runOnUiThread(new DownloadErrorUiTask(this));					
				}
			}
		}
	}

}
