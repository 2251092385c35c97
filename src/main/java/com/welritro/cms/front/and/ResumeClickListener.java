/*
 * Resumes a paused download when the network is up; with no network it only shows a warning.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.CmsUtils;

class ResumeClickListener implements View.OnClickListener {
	
	final ActAudioItem activity;
	
	ResumeClickListener(ActAudioItem org){
		activity = org;
	}
	

	@Override
	public void onClick(View v) {
		
		if (CmsUtils.isNetworkAvailable(activity.getApplicationContext())){
			
			// A website value of "5" means the download is queued, so the status reads Download
			// Queued; any other value shows Starting.
			if (activity.contentItem.website.equalsIgnoreCase("5"))
				activity.downloadStatusText.setText("Download Queued");
			else
				activity.downloadStatusText.setText("Starting...");						
			
			// The buttons are swapped before resuming, so the pause button is back as soon as the
			// download restarts.
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.resumeButton.setVisibility(View.GONE);
			activity.resumeDownload(activity.downloadItem);
		}
		else
			ActAudioItem.showWarning(activity,"No Network Detected");
	}

}
