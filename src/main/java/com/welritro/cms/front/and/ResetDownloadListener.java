/*
 * Confirm listener that cancels the download at the index fixed when the listener was built. It
 * then restores the "Download" label and the buying details, hides the progress panel, and reloads
 * the video URL and download state.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.view.View;

class ResetDownloadListener implements DialogInterface.OnClickListener {
	private final int downloadIndex;
	final ActMediaItem activity;
	ResetDownloadListener(ActMediaItem act, int index) {
		activity = act;
		downloadIndex = index;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadService.cancelDownload(downloadIndex);
		activity.actionLabel = "Download";
		activity.buyingDetails.setVisibility(View.VISIBLE);
		
		// Panel fields are set before loadVideoUrl and refreshDownloadState run.
		if(activity.downloadProgressLayout != null){
			activity.isDownloadPanelVisible = false;
			activity.downloadProgressLayout.setVisibility(View.GONE);
		}
		
		activity.loadVideoUrl();
		activity.refreshDownloadState();
	}
}
