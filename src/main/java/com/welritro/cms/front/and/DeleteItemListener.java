/*
 * Confirm-button listener that cancels the download at a fixed position in the owner's downloader
 * service, then redraws the downloading tab's list.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final ActDownloads owner;
    private final int position;

    DeleteItemListener(ActDownloads downloads, int i) {
        this.owner = downloads;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is captured when the dialog is built, so it must still point at the same
        // download when the button is pressed.
        this.owner.downloader.cancelDownload(this.position);
        this.owner.downloadingFragment.downloadingAdapter.notifyDataSetChanged();
    }
}
