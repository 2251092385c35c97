/*
 * Pauses the current download: shows "Download Paused", swaps the pause button for the resume
 * button and tells the download controller to pause.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.FileDownloader;

class PauseClickListener implements View.OnClickListener {
	
	final ActAudioItem activity;
	
	PauseClickListener(ActAudioItem org){
		activity = org;
	}
	

	@Override
	public void onClick(View v) {				
		activity.downloadStatusText.setText("Download Paused");
		activity.pauseButton.setVisibility(View.GONE);
		activity.resumeButton.setVisibility(View.VISIBLE); 
		// The controller is given the item's index in FileDownloader's download list, found with
		// indexOf.
		activity.downloadController.pauseDownload(FileDownloader.downloads.indexOf(activity.downloadItem));
	}

}
