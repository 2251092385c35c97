/*
 * Button handler for an ActDownloads dialog. Pressing the button only closes that dialog and
 * leaves the activity and its downloads as they were.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dismisses without cancelling, so no cancel listener fires.
 */
class NetworkErrorDismissListener implements DialogInterface.OnClickListener {
    final ActDownloads owner;

    NetworkErrorDismissListener(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
