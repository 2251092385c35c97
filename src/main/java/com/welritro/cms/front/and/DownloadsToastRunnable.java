/*
 * Shows a long toast with a fixed message in the owning ActDownloads; it is a Runnable so the
 * toast can be posted to the UI thread.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class DownloadsToastRunnable implements Runnable {
    final ActDownloads owner;
    private final String message;

    DownloadsToastRunnable(ActDownloads downloads, String message) {
        this.owner = downloads;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner, this.message, Toast.LENGTH_LONG).show();
    }
}
