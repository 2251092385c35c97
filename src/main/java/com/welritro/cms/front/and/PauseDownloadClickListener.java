/*
 * Pause button handler for a download row: pauses the download at the tagged position, and does
 * nothing when the adapter has no activity.
 */
package com.welritro.cms.front.and;

import android.view.View;

class PauseDownloadClickListener implements View.OnClickListener {

	final DownloadsAdapter adapter;

	PauseDownloadClickListener(DownloadsAdapter downloadsadapter) {
		adapter = downloadsadapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity != null) {
			adapter.activity.pauseDownload(((Integer) view.getTag()).intValue());
		}
	}
}
