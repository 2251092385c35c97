/*
 * Stores a license entry for the current item's dealId through the downloader's
 * updateKeystoreItem, then rebuilds the media screen to match.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;

import java.util.HashMap;

class GrantLicenseRunnableAlt implements Runnable {
	final ActMediaItem activity;
	GrantLicenseRunnableAlt(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void run() {
		final HashMap<String, String> values = new HashMap<String, String>();
        values.put("contentID", activity.item.dealId);
        values.put("licType", "2");
        values.put("expDate", "0");
        ContentManager.getInstance(activity.getApplicationContext()).getDownloader().updateKeystoreItem(values);
        // Download state is reloaded before the buttons are refreshed; the player is then closed
        // and the video fragment cleared before the panel is hidden and the fragment refreshed.
        activity.loadDownloadState();
        activity.refreshButtonState();
        activity.closePlayer();
        activity.addVideoFragment(null);
        // Only a layout that has the progress panel gets it hidden and the visibility flag
        // cleared.
        if(activity.downloadProgressLayout != null){
			activity.isDownloadPanelVisible = false;
			activity.downloadProgressLayout.setVisibility(View.GONE);
		}
        activity.refreshVideoFragment();
	}
}
