/*
 * Button listener for the DownloadsHandler alert; it finishes ActDownloads through the handler's
 * weak reference, so it does nothing once the activity is gone.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final DownloadsHandler handler;

    FinishOnClickListener(DownloadsHandler downloadsHandler) {
        this.handler = downloadsHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.finishOwner();
    }
}
