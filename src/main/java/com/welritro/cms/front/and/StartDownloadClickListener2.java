package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.CmsUtils;

class StartDownloadClickListener2 implements View.OnClickListener {
	final ActMediaItem activity;
	StartDownloadClickListener2(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		final boolean canProvideService = CmsUtils.isNetworkAvailable(activity.getApplicationContext());
		// When offline, only an error is shown and the buttons stay as they are.
		if(canProvideService){
			// Website "5" shows "Download Queued" instead of "Starting...".
			if(activity.contentItem.website.equalsIgnoreCase("5")){
				activity.downloadStatus.setText("Download Queued");
			}else{
				activity.downloadStatus.setText("Starting...");
			}
			// Pause becomes the only control shown, before resuming.
			activity.pauseButton.setVisibility(View.VISIBLE);
		    activity.resumeButton.setVisibility(View.GONE);
		    activity.resumeDownload(activity.download);
		}else{
			activity.showError("No Network Detected");
		}
	}
}
