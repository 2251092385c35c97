/*
 * Long-press listener for the downloading tab. It stores the pressed position in the fragment and
 * consumes the press only when the matching FileDownloader.downloads entry has a status other than
 * 0 or 1.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.FileDownloader;

class DownloadLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadsFragment fragment;

    DownloadLongClickListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.selectedPosition = position;
        // Returning true marks the long press as handled, and false leaves it to the list's
        // default handling. The position must be a valid index in FileDownloader.downloads.
        return FileDownloader.downloads.get(position).status != 0 && FileDownloader.downloads.get(position).status != 1;
    }
}
