/*
 * Pause button handler that shows "Download Paused", swaps the pause button for the continue
 * button, then pauses the download at downloadIndex.
 */
package com.welritro.cms.front.and;

import android.view.View;

class MediaPauseClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	MediaPauseClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.downloadTitle.setText("Download Paused");
		activity.pauseButton.setVisibility(View.GONE);
		activity.continueButton.setVisibility(View.VISIBLE);
		activity.downloadService.pauseDownload(activity.downloadIndex);
	}
}
