/*
 * Row-click listener for the downloaded tab: it looks up the ContentItem at the clicked position
 * in the fragment's downloaded adapter and hands it to ContentManager.openContent, with the owning
 * activity as context.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.ContentManager;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadsFragment fragment;

    DownloadItemClickListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentManager.openContent(this.fragment.downloadedAdapter.getDownload(position), this.fragment.owner);
    }
}
