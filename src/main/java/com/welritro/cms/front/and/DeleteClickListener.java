/*
 * Delete-button listener for DownloadListAdapter rows; it asks ActDownloads to show its remove
 * dialog for the row position kept in the button's tag.
 */
package com.welritro.cms.front.and;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DeleteClickListener(DownloadListAdapter downloadListAdapter) {
        this.adapter = downloadListAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, as getView sets it; any other tag throws ClassCastException.
        adapter.owner.showRemoveDialog((Integer) v.getTag());
    }
}
