/*
 * Resume button handler for a download row: resumes the download at the tagged position.
 */
package com.welritro.cms.front.and;

import android.view.View;

class ResumeDownloadClickListener implements View.OnClickListener {

	final DownloadsAdapter adapter;

	ResumeDownloadClickListener(DownloadsAdapter downloadsadapter) {
		adapter = downloadsadapter;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.resumeDownload(((Integer) view.getTag()).intValue());
	}

}
