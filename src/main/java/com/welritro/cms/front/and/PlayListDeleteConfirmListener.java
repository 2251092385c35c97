/*
 * Carries out a confirmed deletion of one play list entry. It removes the downloaded file and
 * drops the entry from the adapter. It then refreshes the list, updates the item's download status
 * and empty state, and shows a toast.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

class PlayListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActPlayList playList;
    /**
     * Index into adapter.items, fixed when the dialog was built. It must still point at the same
     * entry when the user confirms.
     */
    private final int position;

    PlayListDeleteConfirmListener(ActPlayList playList, int i) {
        this.playList = playList;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // With no adapter or an empty list, the confirmation does nothing.
        if (playList.adapter == null || playList.adapter.items.size() <= 0)
            return;
        // The item is read before removal so it can still be passed to updateDownloadStatus afterwards.
        ContentItem contentitem = playList.adapter.items.get(position);
        // The file to delete is located by the item's expiry field, as passed to FileDownloader.
        FileDownloader.deleteDownloadedFile(contentitem.expiry, playList.getApplicationContext());
        playList.adapter.items.remove(position);
        playList.adapter.notifyDataSetChanged();
        playList.updateDownloadStatus(contentitem);
        playList.showEmptyState();
        Toast.makeText(playList.getApplicationContext(), "File Succesfully deleted", Toast.LENGTH_SHORT).show();
    }
}
