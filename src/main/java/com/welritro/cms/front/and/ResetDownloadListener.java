package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancels the download and puts the screen back to its "Download" state.
 */
class ResetDownloadListener implements DialogInterface.OnClickListener {
	private final int Lp;
	final ActMediaItem activity;
	ResetDownloadListener(ActMediaItem act, int p) {
		activity = act;
		Lp = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadController.cancel(Lp);
		activity.actionLabel = "Download";
		activity.actionButton.setVisibility(View.VISIBLE);
		
		// Panel fields are set before resetDownload and refreshDownloadState run.
		if(activity.downloadPanel != null){
			activity.downloadPanelShown = false;
			activity.downloadPanel.setVisibility(View.GONE);
		}
		
		activity.resetDownload();
		activity.refreshDownloadState();
	}
}
