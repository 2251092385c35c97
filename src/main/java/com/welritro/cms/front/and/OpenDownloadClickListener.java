/*
 * Open button handler for a finished download row: asks the activity to open the download at the
 * tagged position.
 */
package com.welritro.cms.front.and;

import android.view.View;

class OpenDownloadClickListener implements android.view.View.OnClickListener {

	final DownloadsAdapter adapter;

	OpenDownloadClickListener(DownloadsAdapter downloadsadapter) {
		adapter = downloadsadapter;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.openDownload(((Integer) view.getTag()).intValue());
	}
}
