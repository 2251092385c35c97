/*
 * Dialog button listener for ActDownloads that cancels its dialog; the owner reference is kept but
 * not used here.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DownloadsAlertCancelListener implements DialogInterface.OnClickListener {
    final ActDownloads owner;

    DownloadsAlertCancelListener(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
