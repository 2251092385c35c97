/*
 * Negative-button listener for a delete dialog in ActDownloads; it cancels the dialog, which also
 * runs any cancel listener set on it.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DeleteItemCancelListener implements DialogInterface.OnClickListener {
    final ActDownloads owner;

    DeleteItemCancelListener(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
