/*
 * Confirm-button listener that removes one downloaded item. It deletes the file at the item's
 * expiry path, reports the removal through markRemoved, drops the row from the adapter's list,
 * redraws the list and rechecks the empty state.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

class RemoveDownloadListener implements DialogInterface.OnClickListener {
    final ActDownloads owner;
    private final int position;

    RemoveDownloadListener(ActDownloads downloads, int i) {
        this.owner = downloads;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only when the downloaded tab, its adapter and a non-empty list all exist. The
        // position must still lie within the list, or get throws IndexOutOfBoundsException.
        if (this.owner.downloadedFragment != null && this.owner.downloadedFragment.downloadedAdapter != null && this.owner.downloadedFragment.downloadedAdapter.items != null && this.owner.downloadedFragment.downloadedAdapter.items.size() > 0) {
            ContentItem item = this.owner.downloadedFragment.downloadedAdapter.items.get(this.position);
            FileDownloader.deleteDownloadedFile(item.expiry, this.owner.getApplicationContext());
            this.owner.downloadedFragment.markRemoved(item);
            // The row is removed after markRemoved, which still needs the item, and before
            // notifyDataSetChanged, so the redraw sees the shorter list.
            this.owner.downloadedFragment.downloadedAdapter.items.remove(this.position);
            this.owner.downloadedFragment.downloadedAdapter.notifyDataSetChanged();
            this.owner.downloadedFragment.updateEmptyState(0);
        }
    }
}
