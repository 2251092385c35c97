/*
 * Handles a click on the item's action button. With no network it only warns; otherwise it picks
 * the step from the item's title, its website field and the activity's action mode.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.CmsUtils;

class ActionClickListener implements View.OnClickListener {
	
	final ActAudioItem activity;
	
	ActionClickListener(ActAudioItem org){
		activity = org;
	}
	

	@Override
	public void onClick(View v) {
		if (CmsUtils.isNetworkAvailable(activity.getApplicationContext())){			
			
			// An item titled "video" always goes straight to download with both video flags set,
			// whatever the action mode.
			if (activity.contentItem.title.equalsIgnoreCase("video"))
			{
				if (CmsUtils.isNetworkAvailable(activity.getApplicationContext())){
					activity.prepareDownload();
					activity.videoSelected = true;
					activity.videoRequested = true;						
					activity.startDownload();
				}
				else
					ActAudioItem.showWarning(activity,"No Network Detected");
			}
			else if(activity.actionEnabled && !activity.contentItem.website.equals("1")){ 
				// Reached only when the action is enabled and website is not "1"; otherwise the
				// click does nothing. "UPDATE" downloads again, "OPEN" opens and "REINS"
				// reinstalls.
				if (activity.actionMode.equals("UPDATE")){
					activity.startDownload();					
				}
				else if (activity.actionMode.equals("OPEN")){
					activity.openItem();
				}				
				else if (activity.actionMode.equals("REINS")){
					activity.reinstallItem();
				}
				else {
			 						
					// Any other mode is a fresh download: either ask first, or prepare and start
					// at once.
					if (activity.promptBeforeDownload)
						activity.showDownloadPrompt();
					else {
						activity.prepareDownload();
						activity.startDownload();
					}
				}
			}									
					
		}
		else
		{
			ActAudioItem.showWarning(activity,"No Network Detected");
		}

	}

}
