/*
 * Continue button handler that restores the pause button and restarts the download at
 * downloadIndex, but only while a network is available.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.CmsUtils;

class MediaResumeClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	MediaResumeClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		final boolean canProvideService = CmsUtils.isNetworkAvailable(activity.getApplicationContext());
		if(canProvideService){
			// Items whose website value is "5" show "Download Queued" as they resume; all others
			// show "Starting...".
			if(activity.item.website.equalsIgnoreCase("5")){
				activity.downloadTitle.setText("Download Queued");
			}else{
				activity.downloadTitle.setText("Starting...");
			}
			activity.pauseButton.setVisibility(View.VISIBLE);
		    activity.continueButton.setVisibility(View.GONE);
		    activity.restartDownload(activity.downloadIndex);
		}else{
			activity.showError("No Network Detected");
		}
	}
}
