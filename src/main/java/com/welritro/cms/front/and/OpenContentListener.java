/*
 * Open-button listener for DownloadListAdapter rows. It uses the Integer position tag to find the
 * row's ContentItem in the fragment's downloaded adapter and opens it through ContentManager, with
 * ActDownloads as context.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;

class OpenContentListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    OpenContentListener(DownloadListAdapter downloadListAdapter) {
        this.adapter = downloadListAdapter;
    }

    @Override
    public void onClick(View v) {
        ContentManager.openContent(this.adapter.fragment.downloadedAdapter.getDownload(((Integer) v.getTag()).intValue()), this.adapter.owner);
    }
}
