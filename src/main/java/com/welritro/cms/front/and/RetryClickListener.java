/*
 * Sets the item's website field to "4", then asks the audio screen to retry its current download.
 */
package com.welritro.cms.front.and;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final ActAudioItem activity;
	
	RetryClickListener(ActAudioItem org){
		activity = org;
	}
	

	@Override
	public void onClick(View v) {
		activity.contentItem.website = "4";
		
		activity.retryDownload(activity.downloadItem);		
	}

}
