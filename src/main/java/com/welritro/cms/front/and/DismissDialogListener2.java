package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dismisses without cancelling, so no cancel listener fires.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ActDownloads owner;

    DismissDialogListener2(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
