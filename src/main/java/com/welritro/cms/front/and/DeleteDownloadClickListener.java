/*
 * Delete button handler for a download row: flags the adapter to reload thumbnails on its next
 * pass, then deletes the download at the row's tagged position.
 */
package com.welritro.cms.front.and;

import android.view.View;

class DeleteDownloadClickListener implements android.view.View.OnClickListener {

	final DownloadsAdapter adapter;

	DeleteDownloadClickListener(DownloadsAdapter downloadsadapter) {
		adapter = downloadsadapter;
	}

	@Override
	public void onClick(View view) {
		adapter.refreshing = true;
		adapter.activity.deleteDownload(((Integer) view.getTag()).intValue());
	}

}
